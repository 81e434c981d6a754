package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A text shown in a row of boxes, one character a box (element type 3),
 * e.g. numbers on an official form. Payload (readFields): int boxCount,
 * byte alignment.
 */
public final class BorderControl extends Element2 {

    private int boxCount = 1;
    private byte alignment = 0;

    public BorderControl(ElementOwner owner) {
        super(owner, (byte) 3);
    }

    public BorderControl(BorderControl src) {
        super(src);
        boxCount = src.boxCount;
        alignment = src.alignment;
    }

    @Override
    public Object clone() {
        return new BorderControl(this);
    }

    /** Number of boxes (at least one). */
    public int getBoxCount() {
        return Math.max(1, boxCount);
    }

    /** 0 left, 1 center, 2 right. */
    public int getAlignment() {
        return alignment;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            boxCount = in.readInt();
            alignment = in.readByte();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
