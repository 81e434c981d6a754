/*
 * Stand-in for JGoodies UIF's ToolBarToggleButton (not served by any
 * registry): a JToggleButton set up for tool bars (not focusable, rollover
 * on); the caller sets its Action afterwards.
 */
package com.jgoodies.uif.component;

import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * A toggle button used in tool bars.
 */
public class ToolBarToggleButton extends JToggleButton {

    private static final Insets TOOLBAR_MARGIN = new Insets(1, 1, 1, 1);

    /**
     * Creates a tool bar toggle button without an Action.
     */
    public ToolBarToggleButton() {
        super();
        setFocusable(false);
        setRolloverEnabled(true);
        setMargin(TOOLBAR_MARGIN);
    }
}
