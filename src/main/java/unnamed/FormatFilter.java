package unnamed;

import javax.swing.text.BadLocationException;

/**
 * Input filter of a {@link NumberField}: numbers only, a minus sign allowed
 * (print offsets may go left or up); a nullable field that is emptied takes
 * no value.
 */
class FormatFilter extends NumericDocumentFilter2 {

    final NumberField owner;
    private final boolean nullable;

    FormatFilter(NumberField owner) {
        this(owner, false);
    }

    FormatFilter(NumberField owner, boolean nullable) {
        super(true);
        this.owner = owner;
        this.nullable = nullable;
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        super.remove(fb, offset, length);
        if (nullable && fb.getDocument().getLength() == 0) {
            owner.setValue(null);
        }
    }
}
