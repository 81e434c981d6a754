/*
 * Stand-in for JGoodies UIF's UIFButton (not served by any registry): a
 * JButton built from a text, an icon or an Action; callers use only the
 * inherited JButton members.
 */
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A push button for dialogs and tool panels.
 */
public class UIFButton extends JButton {

    /**
     * Creates a button with the given text.
     *
     * @param text the button's text
     */
    public UIFButton(String text) {
        super(text);
    }

    /**
     * Creates a button that shows the given icon.
     *
     * @param icon the button's icon
     */
    public UIFButton(Icon icon) {
        super(icon);
    }

    /**
     * Creates a button whose properties are taken from the given Action.
     *
     * @param action the Action that the button fires
     */
    public UIFButton(Action action) {
        super(action);
    }
}
