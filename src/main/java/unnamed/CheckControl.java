package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A choice list (combo box) of a form page (element type 8).
 * Payload (readFields): boolean checked (the value is the text, not the
 * list index), boolean checkboxType, boolean editable.
 */
public final class CheckControl extends Element2 {

    private boolean checked = false;
    private boolean checkboxType = false;
    private boolean textEditable = false;

    public CheckControl(ElementOwner owner) {
        super(owner, (byte) 8);
    }

    public CheckControl(CheckControl src) {
        super(src);
        checked = src.checked;
        checkboxType = src.checkboxType;
        textEditable = src.textEditable;
    }

    @Override
    public Object clone() {
        return new CheckControl(this);
    }

    /** True if the value holds the chosen text; false if it holds the index. */
    public boolean isChecked() {
        return checked;
    }

    /** True if the list stores its choice as a text value. */
    public boolean isCheckboxType() {
        return checkboxType;
    }

    /** True if a text not in the list may be typed. */
    public boolean isTextEditable() {
        return textEditable;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            checked = in.readBoolean();
            checkboxType = in.readBoolean();
            textEditable = in.readBoolean();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
