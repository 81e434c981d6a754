package com.jgoodies.uif.util;

/**
 * Describes a mode that can be enabled or disabled.
 *
 */
public interface Mode {

    /**
     * Checks and answers if this mode is currently enabled.
     */
    boolean isEnabled();
}
