/*
 * Stand-in for JGoodies UIF's UIFRadioButtonMenuItem (not served by any
 * registry): a JRadioButtonMenuItem, empty or built from an Action.
 */
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * A radio button menu item that fires an Action.
 */
public class UIFRadioButtonMenuItem extends JRadioButtonMenuItem {

    /**
     * Creates a radio button menu item without text and Action.
     */
    public UIFRadioButtonMenuItem() {
        super();
    }

    /**
     * Creates a radio button menu item whose properties are taken from the
     * given Action.
     *
     * @param action the Action that the item fires
     */
    public UIFRadioButtonMenuItem(Action action) {
        super(action);
    }
}
