package unnamed;

import java.awt.Cursor;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * A panel that acts like a button: a left click on it (see
 * {@link LeftClickAdapter}) tells its action listeners.
 */
class ClickPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The last left click on the panel. */
    MouseEvent lastClick = null;

    private final EventListenerList actionListeners = new EventListenerList();

    ClickPanel(LayoutManager layout) {
        super(layout);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new LeftClickAdapter(this));
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(ActionListener.class, listener);
    }

    /**
     * Tells the action listeners about the last click.
     */
    void handleClick() {
        if (!isEnabled()) {
            return;
        }
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName(),
                lastClick == null ? System.currentTimeMillis() : lastClick.getWhen(),
                lastClick == null ? 0 : lastClick.getModifiers());
        ActionListener[] listeners = actionListeners.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }
}
