package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A number field of a form page (file element type 5, control type 2).
 * Payload (readFields): boolean integer, boolean alwaysNegative,
 * boolean exclusive, byte alignment, double rawValue (the default value).
 */
public final class IndexedControl extends Element2 {

    private boolean integer = false;
    private boolean alwaysNegative = false;
    private boolean exclusive = false;
    private int alignment = 1;
    private double rawValue = 0d;

    /** Index of the list entry this field shows when printed in a list (-1 none). */
    private int linkIndex = -1;

    public IndexedControl(ElementOwner owner) {
        super(owner, (byte) 2);
    }

    public IndexedControl(IndexedControl src) {
        super(src);
        integer = src.integer;
        alwaysNegative = src.alwaysNegative;
        exclusive = src.exclusive;
        alignment = src.alignment;
        rawValue = src.rawValue;
        linkIndex = src.linkIndex;
    }

    @Override
    public Object clone() {
        return new IndexedControl(this);
    }

    /** True if the field holds whole numbers only. */
    public boolean isInteger() {
        return integer;
    }

    /** True if the value is always shown and stored as a negative amount. */
    public boolean isAlwaysNegative() {
        return alwaysNegative;
    }

    /** True if only one of the fields of the group may hold a value. */
    public boolean isExclusive() {
        return exclusive;
    }

    /** The default value of the field. */
    public double getRawValue() {
        return rawValue;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            integer = in.readBoolean();
            alwaysNegative = in.readBoolean();
            exclusive = in.readBoolean();
            alignment = in.readByte();
            rawValue = in.readDouble();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
