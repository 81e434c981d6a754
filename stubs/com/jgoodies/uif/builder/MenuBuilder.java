/*
 * Stand-in for JGoodies UIF's MenuBuilder (not served by any registry): builds
 * a JMenu; the program calls it under the obfuscated names a(Action) = add an
 * item for the Action, a(JMenuItem) = add the item, c() = the menu,
 * d() = add a separator.
 */
package com.jgoodies.uif.builder;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.jgoodies.uif.component.UIFMenuItem;

/**
 * Builds a menu from Actions, items and separators.
 */
public final class MenuBuilder {

    private final JMenu menu;

    /**
     * Creates a builder for a menu with the given text and mnemonic.
     *
     * @param text     the menu's text
     * @param mnemonic the menu's mnemonic character
     */
    public MenuBuilder(String text, char mnemonic) {
        menu = new JMenu(text);
        menu.setMnemonic(mnemonic);
    }

    /**
     * Creates a menu item for the given Action, adds it and returns it.
     *
     * @param action the Action the new item fires
     * @return the added item
     */
    public UIFMenuItem a(Action action) {
        UIFMenuItem item = new UIFMenuItem(action);
        menu.add(item);
        return item;
    }

    /**
     * Adds the given menu item.
     *
     * @param item the item to add
     * @return the added item
     */
    public JMenuItem a(JMenuItem item) {
        return menu.add(item);
    }

    /**
     * Returns the menu built so far.
     *
     * @return the menu
     */
    public JMenu c() {
        return menu;
    }

    /**
     * Adds a separator.
     */
    public void d() {
        menu.addSeparator();
    }
}
