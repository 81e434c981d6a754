package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Enables the continue button of the {@link DataTransferDialog} as soon as a
 * declaration is selected.
 */
class ModelChangeListener implements TableModelListener {

    final DataTransferDialog owner;

    ModelChangeListener(DataTransferDialog owner) {
        this.owner = owner;
    }

    public void tableChanged(TableModelEvent e) {
        owner.updateContinueState();
    }
}
