/*
 * Stand-in for JGoodies UIF's UIFMenuItem (not served by any registry): a
 * JMenuItem built from an Action; callers use only the inherited members.
 */
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item that fires an Action.
 */
public class UIFMenuItem extends JMenuItem {

    /**
     * Creates a menu item whose properties are taken from the given Action.
     *
     * @param action the Action that the item fires
     */
    public UIFMenuItem(Action action) {
        super(action);
    }
}
