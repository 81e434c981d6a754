package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button of the {@link PrinterSetupDialog}: the settings are saved.
 */
class PrimaryActionListener implements ActionListener {

    final PrinterSetupDialog owner;

    PrimaryActionListener(PrinterSetupDialog owner) {
        this.owner = owner;
    }

    /**
     * Only delegates to the dialog's OK handling; no checks are made here.
     */
    public void actionPerformed(ActionEvent e) {
        owner.onOk();
    }
}
