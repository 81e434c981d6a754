package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * The small button in a forms tree row that adds an entry to the form's
 * directory (action 1) or deletes the entry (action 2); the tree reads the
 * action and the form from the button.
 */
class NodeButton extends JButton {

    private final int action;

    private FieldTarget record;

    /**
     * @param action 1 add an entry, 2 delete the entry
     */
    NodeButton(int action) {
        super(action == 1 ? FormTree.addIcon : FormTree.deleteIcon);
        this.action = action;
        setToolTipText(action == 1 ? FormTree.addFormText : FormTree.deleteFormText);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        setPreferredSize(new Dimension(16, 16));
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
}
