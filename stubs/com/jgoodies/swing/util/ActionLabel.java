/*
 * Stand-in for JGoodies Swing's ActionLabel (not served by any registry): a
 * JLabel that looks and acts like a hyperlink: hand cursor, underlined while
 * the mouse is over it, and a click fires its ActionListeners (and the Action
 * it was built from). Obfuscated names as called: a(ActionListener) adds a
 * listener, a(Action) sets the Action shown, b(ActionListener) removes it, a(Color) sets the rollover color,
 * a(int) sets the icon mode (0 = no icon, else the Action's small icon).
 */
package com.jgoodies.swing.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.EventListenerList;

/**
 * A label that fires an action event when clicked.
 */
public class ActionLabel extends JLabel {

    /** Icon mode: the label shows no icon of its Action. */
    private static final int ICON_NONE = 0;

    private final EventListenerList actionListeners = new EventListenerList();

    private Action action;

    private Color rolloverColor;

    private Color normalColor;

    private Font normalFont;

    private boolean rollover;

    /**
     * Creates a link label with the given text.
     *
     * @param text the label's text
     */
    public ActionLabel(String text) {
        super(text);
        this.action = null;
        install();
    }

    /**
     * Creates a link label whose text, tool tip and enablement follow the
     * given Action, which is fired on a click.
     *
     * @param action the Action to show and fire
     */
    public ActionLabel(Action action) {
        super();
        this.action = action;
        install();
        if (action != null) {
            updateFromAction();
            action.addPropertyChangeListener(new ActionChangeHandler());
        }
    }

    /**
     * Adds a listener that is notified when the label is clicked.
     *
     * @param listener the listener to add
     */
    public void a(ActionListener listener) {
        actionListeners.add(ActionListener.class, listener);
    }

    /**
     * Makes the label show the given Action (text, tool tip, enablement and
     * small icon) and fire it when clicked.
     *
     * @param newAction the Action to show and fire
     */
    public void a(Action newAction) {
        this.action = newAction;
        if (newAction != null) {
            updateFromAction();
            a(1);
            newAction.addPropertyChangeListener(new ActionChangeHandler());
        }
    }

    /**
     * Removes a listener that was added with {@link #a(ActionListener)}.
     *
     * @param listener the listener to remove
     */
    public void b(ActionListener listener) {
        actionListeners.remove(ActionListener.class, listener);
    }

    /**
     * Sets the foreground color used while the mouse is over the label.
     *
     * @param color the rollover color; null keeps the foreground
     */
    public void a(Color color) {
        this.rolloverColor = color;
    }

    /**
     * Sets the icon mode: 0 shows no icon, any other value shows the small
     * icon of the label's Action.
     *
     * @param iconMode the icon mode
     */
    public void a(int iconMode) {
        if (iconMode == ICON_NONE || action == null) {
            setIcon(null);
            return;
        }
        Object icon = action.getValue("smallMenuIcon");
        if (!(icon instanceof Icon)) {
            icon = action.getValue(Action.SMALL_ICON);
        }
        setIcon((Icon) icon);
    }

    private void install() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new ClickHandler());
    }

    private void updateFromAction() {
        setText((String) action.getValue(Action.NAME));
        setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        setEnabled(action.isEnabled());
    }

    private void setRollover(boolean newRollover) {
        if (rollover == newRollover) {
            return;
        }
        rollover = newRollover;
        if (newRollover) {
            normalFont = getFont();
            normalColor = getForeground();
            if (normalFont != null) {
                Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                setFont(normalFont.deriveFont(attributes));
            }
            if (rolloverColor != null) {
                setForeground(rolloverColor);
            }
        } else {
            if (normalFont != null) {
                setFont(normalFont);
            }
            if (rolloverColor != null && normalColor != null) {
                setForeground(normalColor);
            }
        }
    }

    /**
     * Notifies the listeners and fires the Action.
     */
    @SuppressWarnings("deprecation")
    private void fireActionPerformed(MouseEvent e) {
        String command = action != null
                ? (String) action.getValue(Action.ACTION_COMMAND_KEY)
                : null;
        if (command == null) {
            command = getText();
        }
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                command, e.getWhen(), e.getModifiers());
        if (action != null && action.isEnabled()) {
            action.actionPerformed(event);
        }
        ActionListener[] listeners = actionListeners.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }

    /** Fires on a click and shows the rollover state. */
    private final class ClickHandler extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            if (isEnabled() && e.getButton() == MouseEvent.BUTTON1) {
                fireActionPerformed(e);
            }
        }

        public void mouseEntered(MouseEvent e) {
            if (isEnabled()) {
                setRollover(true);
            }
        }

        public void mouseExited(MouseEvent e) {
            setRollover(false);
        }
    }

    /** Keeps text, tool tip and enablement in sync with the Action. */
    private final class ActionChangeHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String name = evt.getPropertyName();
            if (Action.NAME.equals(name)) {
                setText((String) evt.getNewValue());
            } else if (Action.SHORT_DESCRIPTION.equals(name)) {
                setToolTipText((String) evt.getNewValue());
            } else if ("enabled".equals(name)) {
                setEnabled(action.isEnabled());
            }
        }
    }
}
