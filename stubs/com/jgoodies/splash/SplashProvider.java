/*
 * Stand-in for JGoodies Splash's SplashProvider (not served by any registry):
 * the splash screen that Splash drives, with the obfuscated names the
 * program's SplashWindow implements: a() open, b() close, a(int) progress in
 * percent, a(String) note.
 */
package com.jgoodies.splash;

/**
 * A splash screen that can be opened, closed and told about progress.
 */
public interface SplashProvider {

    /** Opens the splash screen. */
    void a();

    /** Closes the splash screen. */
    void b();

    /**
     * Sets the progress.
     *
     * @param percent the progress in percent
     */
    void a(int percent);

    /**
     * Sets the note that describes the current step.
     *
     * @param note the note
     */
    void a(String note);
}
