package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Searches again when another column is chosen for the search of the
 * {@link DataTransferDialog}.
 */
class ColumnComboListener implements ActionListener {

    final DataTransferDialog owner;

    ColumnComboListener(DataTransferDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onSearch(e);
    }
}
