package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A binary value (type 7): one block of barcode data, with the number of
 * blocks it belongs to (flags) and its position among them (extra, from 1).
 */
public final class ByteArrayItem extends AbstractValue2 {

    private byte[] data = null;
    /**
     * -1 marks an unset count and position; getLabel treats anything below 1 as unset.
     */
    private byte flags = -1;
    private int extra = -1;

    public ByteArrayItem() {
        super((byte) 7);
    }

    public ByteArrayItem(String name) {
        super((byte) 7, name);
    }

    public ByteArrayItem(ByteArrayItem source) {
        super(source);
        // Count and position are copied even from an empty source; the bytes are cloned so the
        // copy never shares the source's array.
        this.flags = source.flags;
        this.extra = source.extra;
        if (!source.isEmpty() && (source.data != null)) {
            storeData(source.data.clone());
        }
    }

    @Override
    public Object clone() {
        return new ByteArrayItem(this);
    }

    @Override
    public AbstractValue2 duplicate() {
        ByteArrayItem copy = (ByteArrayItem) clone();
        copy.reset();
        return copy;
    }

    @Override
    public void reset() {
        this.data = null;
        this.flags = -1;
        this.extra = -1;
        super.reset();
    }

    /**
     * Returns the stored bytes, or null when the value is empty.
     */
    @Override
    public Object getValue() {
        if (isEmpty()) {
            return null;
        }
        return data;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof byte[]) {
            storeData((byte[]) value);
        } else {
            reset();
        }
    }

    @Override
    public void assignValue(Object value) {
        // Assigning is the same as setting here: it fires a change, not an update.
        setValue(value);
    }

    /**
     * Stores a block of bytes and fires a change.
     */
    public void storeData(byte[] bytes) {
        if (bytes == null) {
            reset();
            return;
        }
        // The old bytes are taken before overwriting; an empty value reports null.
        Object old = getValue();
        // The array is kept as given, not copied, so later changes by the caller show through.
        this.data = bytes;
        this.empty = false;
        fireValueChanged(old, bytes);
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        // Only the low 8 bits are kept: 200 becomes -56, and getLabel then returns "".
        this.flags = (byte) value;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int value) {
        this.extra = value;
    }

    /**
     * Returns the label printed with the block: "position/count", or "" when empty.
     */
    public String getLabel() {
        if (isEmpty() || (extra < 1) || (flags < 1)) {
            return "";
        }
        // Block 2 of 3 prints as "2/3".
        return extra + "/" + flags;
    }

    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    protected void writeValue(DataOutputStream out) throws IOException {
        // Record layout: count byte, position int, length int, then the bytes; length -1 means no
        // data. Count and position are written even when the value is empty.
        out.writeByte(flags);
        out.writeInt(extra);
        if (!isEmpty() && (data != null)) {
            out.writeInt(data.length);
            out.write(data);
        } else {
            out.writeInt(-1);
        }
        out.flush();
    }

    @Override
    protected void readValue(DataInputStream in) {
        try {
            byte f = in.readByte();
            int e = in.readInt();
            int length = in.readInt();
            // A negative length leaves the data and the empty state as they were.
            if (length >= 0) {
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                this.data = bytes;
                this.empty = false;
            }
            // Count and position are assigned only after the whole record was read.
            this.flags = f;
            this.extra = e;
        } catch (IOException e) {
        }
    }
}
