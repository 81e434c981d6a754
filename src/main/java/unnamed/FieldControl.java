package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A text input field of a form page (element type 1).
 * Payload (readFields): byte formatType (0 free text), boolean digitsOnly,
 * boolean upperCase, byte alignment.
 */
public final class FieldControl extends Element2 {

    private byte formatType = 0;
    private boolean digitsOnly = false;
    private boolean upperCase = false;
    private byte alignment = 0;

    public FieldControl(ElementOwner owner) {
        super(owner, (byte) 1);
    }

    public FieldControl(FieldControl src) {
        super(src);
        formatType = src.formatType;
        digitsOnly = src.digitsOnly;
        upperCase = src.upperCase;
        alignment = src.alignment;
    }

    @Override
    public Object clone() {
        return new FieldControl(this);
    }

    /** The input format of the field; 0 is free text. */
    public int getFormatType() {
        return formatType;
    }

    /** True if only digits may be typed. */
    public boolean isDigitsOnly() {
        return digitsOnly;
    }

    /** True if typed letters are turned to upper case. */
    public boolean isUpperCase() {
        return upperCase;
    }

    public int getAlignment() {
        return alignment;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            formatType = in.readByte();
            digitsOnly = in.readBoolean();
            upperCase = in.readBoolean();
            alignment = in.readByte();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
