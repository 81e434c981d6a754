package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button of the {@link PrinterSetupDialog}.
 */
class SecondaryActionListener implements ActionListener {

    final PrinterSetupDialog owner;

    SecondaryActionListener(PrinterSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The event itself is dropped, since onCancel takes no arguments.
        owner.onCancel();
    }
}
