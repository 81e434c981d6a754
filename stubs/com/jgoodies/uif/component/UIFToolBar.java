/*
 * Stand-in for JGoodies UIF's UIFToolBar (not served by any registry): a
 * non-floatable JToolBar with the gap and glue helpers the program calls
 * under their obfuscated names (a() = default gap, a(int) = gap of the given
 * width, b() = glue).
 */
package com.jgoodies.uif.component;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JToolBar;

/**
 * A horizontal tool bar with helpers to add gaps and glue.
 */
public class UIFToolBar extends JToolBar {

    /** Width of the default gap in pixels. */
    private static final int DEFAULT_GAP = 4;

    /**
     * Creates a horizontal, non-floatable tool bar with the given name.
     *
     * @param name the tool bar's name
     */
    public UIFToolBar(String name) {
        super(name);
        setFloatable(false);
        setRollover(true);
    }

    /**
     * Adds a gap of the default width.
     */
    public void a() {
        a(DEFAULT_GAP);
    }

    /**
     * Adds a fixed gap of the given size, in pixels, along the tool bar.
     *
     * @param size the gap size
     */
    public void a(int size) {
        Dimension dim = getOrientation() == HORIZONTAL
                ? new Dimension(size, 1)
                : new Dimension(1, size);
        add(Box.createRigidArea(dim));
    }

    /**
     * Adds glue that takes up the remaining space.
     */
    public void b() {
        add(Box.createGlue());
    }
}
