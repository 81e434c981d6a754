/*
 * Stand-in for JGoodies UIF's ToolBarButton (not served by any registry): a
 * JButton made from an Action and set up for tool bars (not focusable, no
 * text next to the icon, rollover on).
 */
package com.jgoodies.uif.component;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button used in tool bars.
 */
public class ToolBarButton extends JButton {

    private static final Insets TOOLBAR_MARGIN = new Insets(1, 1, 1, 1);

    /**
     * Creates a tool bar button for the given Action.
     *
     * @param action the Action that the button fires
     */
    public ToolBarButton(Action action) {
        super(action);
        setFocusable(false);
        setRolloverEnabled(true);
        setMargin(TOOLBAR_MARGIN);
        if (getIcon() != null) {
            setHideActionText(true);
        }
    }
}
