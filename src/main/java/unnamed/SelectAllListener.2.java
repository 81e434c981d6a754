package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects all rows of the data transfer dialog.
 */
class SelectAllListener implements ActionListener {
    final DataTransferDialog2 dialog;

    SelectAllListener(DataTransferDialog2 dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.selectAll(e);
    }
}
