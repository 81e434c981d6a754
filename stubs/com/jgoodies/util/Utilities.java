/*
 * Stand-in for JGoodies Util's Utilities (not served by any registry): the
 * platform flags and the two helpers the program calls, under the obfuscated
 * names it uses (a = running on Mac OS, b = running on Windows,
 * a() = the system properties, b() = whether System.exit is allowed).
 */
package com.jgoodies.util;

import java.util.Properties;

/**
 * Answers questions about the platform the program runs on.
 */
public final class Utilities {

    private static final String OS_NAME = getSystemProperty("os.name");

    /** True if the program runs on Mac OS. */
    public static final boolean a = startsWith(OS_NAME, "Mac");

    /** True if the program runs on Windows. */
    public static final boolean b = startsWith(OS_NAME, "Windows");

    /** True if the program runs on Windows (same flag as {@link #b}). */
    public static final boolean IS_WINDOWS = b;

    private Utilities() {
    }

    /**
     * Returns a copy of the system properties.
     *
     * @return the system properties
     */
    public static Properties a() {
        Properties copy = new Properties();
        copy.putAll(System.getProperties());
        return copy;
    }

    /**
     * Checks and answers if the program may end the virtual machine, that is
     * if no security manager forbids <code>System.exit</code>.
     *
     * @return true if System.exit is allowed
     */
    @SuppressWarnings("removal")
    public static boolean b() {
        SecurityManager manager = System.getSecurityManager();
        if (manager == null) {
            return true;
        }
        try {
            manager.checkExit(0);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }
}
