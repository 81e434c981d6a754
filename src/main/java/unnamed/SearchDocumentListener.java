package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Searches the declarations of the {@link DataTransferDialog} while the
 * search text is typed.
 */
class SearchDocumentListener implements DocumentListener {

    final DataTransferDialog owner;

    SearchDocumentListener(DataTransferDialog owner) {
        this.owner = owner;
    }

    public void insertUpdate(DocumentEvent e) {
        owner.applySearch();
    }

    public void removeUpdate(DocumentEvent e) {
        owner.applySearch();
    }

    public void changedUpdate(DocumentEvent e) {
        owner.applySearch();
    }
}
