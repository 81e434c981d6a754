/*
 * Caps a cell editor's text at a fixed number of characters by cutting each insertion to the room
 * that is left.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document of a cell editor that takes no more than a given number of
 * characters.
 */
class MaxLengthDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    final TextFieldCellEditorRenderer owner;
    private final int maxLength;

    MaxLengthDocument(TextFieldCellEditorRenderer owner, int maxLength) {
        this.owner = owner;
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes)
            throws BadLocationException {
        if (text == null) {
            return;
        }
        // Room left is the cap minus the current length: with a cap of 10 and 8 characters,
        // inserting "abcd" keeps "ab". A cap of zero or less inserts nothing.
        int room = maxLength - getLength();
        if (room <= 0) {
            return;
        }
        if (text.length() > room) {
            text = text.substring(0, room);
        }
        super.insertString(offset, text, attributes);
    }
}
