package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.event.EventListenerList;

/**
 * The small icon in a forms tree row that adds an entry to the form's
 * directory (action 1) or deletes the entry (action 2); a click tells the
 * listeners, which read the action and the form from the source.
 */
class NodeButton extends JLabel {

    private final int action;

    private FieldTarget record;

    private final EventListenerList actionListeners = new EventListenerList();

    /** The last left click on the button. */
    MouseEvent lastMouseEvent = null;

    /**
     * @param action 1 add an entry, 2 delete the entry
     */
    NodeButton(int action) {
        super(action == 1 ? FormTree.addIcon : FormTree.deleteIcon);
        this.action = action;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new ClickableMouseHandler(this));
    }

    /**
     * Adds a listener told about clicks.
     */
    public void addActionListener(ActionListener listener) {
        actionListeners.add(ActionListener.class, listener);
    }

    /**
     * @return 1 add an entry, 2 delete the entry
     */
    public int getAction() {
        return action;
    }

    /**
     * Sets the form of the row the button is shown in.
     */
    public void setTarget(FieldTarget record) {
        this.record = record;
    }

    /**
     * @return the form of the row the button is shown in
     */
    public FieldTarget getRecord() {
        return record;
    }

    /**
     * Tells the listeners about the last left click (see
     * {@link ClickableMouseHandler}).
     */
    void notifyModel() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "node");
        ActionListener[] listeners = actionListeners.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }
}
