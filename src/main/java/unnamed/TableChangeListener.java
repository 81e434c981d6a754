package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Updates the button states of the data transfer dialog when its table changes.
 */
class TableChangeListener implements TableModelListener {
    final DataTransferDialog2 dialog;

    TableChangeListener(DataTransferDialog2 dialog) {
        this.dialog = dialog;
    }

    public void tableChanged(TableModelEvent e) {
        // Any change in the model re-evaluates the dialog's buttons.
        dialog.updateButtonStates();
    }
}
