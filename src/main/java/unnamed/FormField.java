package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of the tool bar's zoom field: while the user edits the zoom,
 * only digits are accepted; the text at the start of the edit is kept to
 * restore an empty entry.
 */
class FormField extends PlainDocument {

    final ActionButtonFactory owner;

    private boolean editing = false;

    private boolean suppressed = true;

    private String lastText = "";

    FormField(ActionButtonFactory owner) {
        this.owner = owner;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        if (editing && suppressed) {
            StringBuffer digits = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    digits.append(str.charAt(i));
                }
            }
            if (getLength() + digits.length() > 3) {
                return;
            }
            super.insertString(offs, digits.toString(), a);
        } else {
            super.insertString(offs, str, a);
        }
    }

    /**
     * Starts or ends the user's edit; an edit accepts digits only.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        if (editing) {
            suppressed = true;
        }
    }

    /**
     * Sets whether input other than digits is suppressed; lifted to set the
     * formatted zoom text.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Keeps the text at the start of the edit.
     */
    public void setRawText(String text) {
        lastText = text == null ? "" : text;
    }

    /**
     * @return the text at the start of the edit
     */
    public String getLastText() {
        return lastText;
    }
}
