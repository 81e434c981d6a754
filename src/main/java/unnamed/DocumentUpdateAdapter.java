package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener that handles every change of the document alike.
 */
abstract class DocumentUpdateAdapter implements DocumentListener {

    /**
     * Called on every insertion, removal or change of the document.
     */
    public abstract void onUpdate(DocumentEvent de);

    public void insertUpdate(DocumentEvent e) {
        onUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        onUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        onUpdate(e);
    }
}
