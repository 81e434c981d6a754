/*
 * Stand-in for JGoodies Splash's Splash (not served by any registry): holds
 * the current SplashProvider and forwards to it; obfuscated names as called:
 * a() reset (no provider), a(provider) set, d() open, c() close,
 * f() the provider, a(note, percent) progress.
 */
package com.jgoodies.splash;

/**
 * Opens, updates and closes the current splash screen, if there is one.
 */
public final class Splash {

    private static SplashProvider provider;

    private Splash() {
    }

    /**
     * Resets the splash: no provider is set afterwards.
     */
    public static void a() {
        provider = null;
    }

    /**
     * Sets the splash provider; null removes it.
     *
     * @param newProvider the provider
     */
    public static void a(SplashProvider newProvider) {
        provider = newProvider;
    }

    /**
     * Shows the given note and progress on the splash screen.
     *
     * @param note    the note
     * @param percent the progress in percent
     */
    public static void a(String note, int percent) {
        SplashProvider current = provider;
        if (current != null) {
            current.a(note);
            current.a(percent);
        }
    }

    /**
     * Closes the splash screen.
     */
    public static void c() {
        SplashProvider current = provider;
        if (current != null) {
            current.b();
        }
    }

    /**
     * Opens the splash screen.
     */
    public static void d() {
        SplashProvider current = provider;
        if (current != null) {
            current.a();
        }
    }

    /**
     * Returns the splash provider.
     *
     * @return the provider, or null
     */
    public static SplashProvider f() {
        return provider;
    }
}
