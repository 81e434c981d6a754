package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * The small button in a row of the assistant tree that adds an entry to the
 * step's directory (action 1) or deletes it (action 2); the tree reads the
 * action and the step from the button.
 */
class NodeActionButton extends JButton {

    private final int actionType;

    private AssistantStep step;

    /**
     * @param actionType 1 add an entry, 2 delete the entry
     */
    NodeActionButton(int actionType) {
        super(actionType == 1 ? FormTree.addIcon : FormTree.deleteIcon);
        this.actionType = actionType;
        setToolTipText(actionType == 1 ? FormTree.addFormText : FormTree.deleteFormText);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        setPreferredSize(new Dimension(16, 16));
    }

    /**
     * @return 1 add an entry, 2 delete the entry
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * Sets the step of the row the button is shown in.
     */
    public void setStep(AssistantStep step) {
        this.step = step;
    }

    /**
     * @return the step of the row the button is shown in
     */
    public AssistantStep getStep() {
        return step;
    }
}
