package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A page (step) of a dialog with a side bar, see {@link SideBar}. The step's
 * buttons send the commands CMD_FORWARD (primary) and CMD_BACK (secondary) to
 * the dialog, with the step as the source of the event.
 */
public abstract class Step {

    public static final String CMD_FORWARD = "CMD_FORWARD";

    public static final String CMD_BACK = "CMD_BACK";

    private final ActionListener listener;

    protected Step(ActionListener listener) {
        this.listener = listener;
    }

    public abstract String getTitle();

    public abstract JComponent getContent();

    /**
     * Is invoked each time the step is shown.
     */
    public abstract void onShow();

    /**
     * The primary button was pressed: go forward.
     */
    public void primaryAction() {
        fireCommand(CMD_FORWARD);
    }

    /**
     * The secondary button was pressed: go back.
     */
    public void secondaryAction() {
        fireCommand(CMD_BACK);
    }

    protected final void fireCommand(String command) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
        }
    }

    protected final JButton createPrimaryButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(CMD_FORWARD);
        button.addActionListener(new PrimaryActionListener2(this));
        return button;
    }

    protected final JButton createSecondaryButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(CMD_BACK);
        button.addActionListener(new SecondaryActionListener2(this));
        return button;
    }
}
