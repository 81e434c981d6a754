/*
 * Stand-in for JGoodies Swing's OSXApplicationMenu (not served by any
 * registry): hooks the About, Preferences and Quit Actions into the Mac OS
 * application menu (through java.awt.Desktop) and tells which of them the
 * system menu took over; elsewhere nothing is registered.
 */
package com.jgoodies.swing.application;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import com.jgoodies.util.Utilities;

/**
 * Registers Actions with the Mac OS application menu.
 */
public final class OSXApplicationMenu {

    private static final Logger LOGGER = Logger.getLogger(OSXApplicationMenu.class.getName());

    private static boolean registeredAbout;
    private static boolean registeredPreferences;
    private static boolean registeredQuit;

    private OSXApplicationMenu() {
    }

    /**
     * Sets the application name that Mac OS shows in the application menu.
     *
     * @param name the application name
     */
    public static void setAboutName(String name) {
        if (name == null) {
            return;
        }
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", name);
        System.setProperty("apple.awt.application.name", name);
    }

    /**
     * Registers the given Actions with the application menu where the
     * platform has one; a null Action is skipped.
     *
     * @param aboutAction       fired by the About menu item
     * @param preferencesAction fired by the Preferences menu item
     * @param quitAction        fired by the Quit menu item
     */
    public static void register(final Action aboutAction, final Action preferencesAction,
            final Action quitAction) {
        if (!Utilities.a || !Desktop.isDesktopSupported()) {
            return;
        }
        try {
            Desktop desktop = Desktop.getDesktop();
            if (aboutAction != null && desktop.isSupported(Desktop.Action.APP_ABOUT)) {
                desktop.setAboutHandler(new AboutHandler() {
                    public void handleAbout(AboutEvent e) {
                        fire(aboutAction, "about");
                    }
                });
                registeredAbout = true;
            }
            if (preferencesAction != null
                    && desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
                desktop.setPreferencesHandler(new PreferencesHandler() {
                    public void handlePreferences(PreferencesEvent e) {
                        fire(preferencesAction, "preferences");
                    }
                });
                registeredPreferences = true;
            }
            if (quitAction != null && desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
                desktop.setQuitHandler(new QuitHandler() {
                    public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                        // the quit Action decides itself whether and how to end
                        response.cancelQuit();
                        fire(quitAction, "quit");
                    }
                });
                registeredQuit = true;
            }
        } catch (RuntimeException e) {
            LOGGER.log(Level.WARNING, "failed to register the application menu", e);
        }
    }

    /**
     * Checks and answers if the About item is handled by the system menu.
     *
     * @return true if the About Action is registered
     */
    public static boolean isRegisteredAbout() {
        return registeredAbout;
    }

    /**
     * Checks and answers if the Preferences item is handled by the system menu.
     *
     * @return true if the Preferences Action is registered
     */
    public static boolean isRegisteredPreferences() {
        return registeredPreferences;
    }

    /**
     * Checks and answers if the Quit item is handled by the system menu.
     *
     * @return true if the Quit Action is registered
     */
    public static boolean isRegisteredQuit() {
        return registeredQuit;
    }

    /**
     * Fires the Action on the event dispatch thread if it is enabled.
     */
    private static void fire(final Action action, final String command) {
        Runnable task = new Runnable() {
            public void run() {
                if (action.isEnabled()) {
                    action.actionPerformed(new ActionEvent(OSXApplicationMenu.class,
                            ActionEvent.ACTION_PERFORMED, command));
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
