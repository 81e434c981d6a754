package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A yes/no value (type 4), shown as a check box. Like every value it may be
 * empty (isEmpty() is true), which reads as "not checked".
 */
public final class BlankValue extends AbstractValue2 {

    private boolean checked = false;

    public BlankValue() {
        super((byte) 4);
    }

    public BlankValue(String name) {
        super((byte) 4, name);
    }

    public BlankValue(BlankValue source) {
        super(source);
        // An empty source leaves the copy empty too; only a set source passes its state on, and
        // that copy fires a change.
        if (!source.isEmpty()) {
            setValue(source.isChecked());
        }
    }

    @Override
    public Object clone() {
        return new BlankValue(this);
    }

    @Override
    public AbstractValue2 duplicate() {
        BlankValue copy = (BlankValue) clone();
        copy.reset();
        return copy;
    }

    private BlankValue getConnected() {
        return (BlankValue) this.connectedValue;
    }

    /**
     * Returns Boolean.TRUE/FALSE, or null when the value is empty.
     */
    @Override
    public Boolean getValue() {
        if (isEmpty()) {
            return null;
        }
        if (isAttached()) {
            return getConnected().getValue();
        }
        return Boolean.valueOf(checked);
    }

    /**
     * Returns true when the value is set and checked.
     */
    public boolean isChecked() {
        if (isEmpty()) {
            return false;
        }
        if (isAttached()) {
            return getConnected().isChecked();
        }
        return checked;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof Boolean) {
            setValue(((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            // Boolean.valueOf(String) is true only for "true" in any case, so "1" or "yes" reads
            // as unchecked.
            setValue(Boolean.valueOf(((String) value).trim()).booleanValue());
        } else if (value instanceof Number) {
            // Any nonzero number checks the box; intValue truncates, so 0.5 reads as unchecked.
            setValue(((Number) value).intValue() != 0);
        } else {
            // Null and any other type empty the value instead of setting it.
            reset();
        }
    }

    /**
     * Sets the value and fires a change; detaches from a connected value that differs.
     */
    public void setValue(boolean value) {
        // The old state is kept before overwriting so the event carries old and new; a value that
        // was empty reports null as the old value.
        boolean oldValue = this.checked;
        boolean wasEmpty = this.empty;
        this.checked = value;
        this.empty = false;
        if (isAttached()) {
            BlankValue con = getConnected();
            // The link is dropped only when the connected value differs, so setting the value it
            // already has keeps it attached.
            if ((con != null) && (con.isChecked() != value)) {
                detach();
            }
        }
        if (wasEmpty) {
            fireValueChanged(null, Boolean.valueOf(value));
        } else {
            fireValueChanged(Boolean.valueOf(oldValue), Boolean.valueOf(value));
        }
    }

    @Override
    public void assignValue(Object value) {
        if (value instanceof Boolean) {
            assignBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            assignBoolean(Boolean.valueOf(((String) value).trim()).booleanValue());
        } else if (value instanceof Number) {
            assignBoolean(((Number) value).intValue() != 0);
        } else {
            reset();
        }
    }

    /**
     * Sets the value without detaching it and fires an update.
     */
    private void assignBoolean(boolean value) {
        // Unlike setValue(boolean), this neither checks nor drops the connected value, and it
        // fires an update rather than a change.
        boolean oldValue = this.checked;
        boolean wasEmpty = this.empty;
        this.checked = value;
        this.empty = false;
        if (wasEmpty) {
            fireValueUpdated(null, Boolean.valueOf(value));
        } else {
            fireValueUpdated(Boolean.valueOf(oldValue), Boolean.valueOf(value));
        }
    }

    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    protected void writeValue(DataOutputStream out) throws IOException {
        // An empty value writes no byte, and readValue reads one only when the value is not empty,
        // so both sides must agree on emptiness first.
        if (!isEmpty()) {
            out.writeBoolean(isChecked());
        }
        out.flush();
    }

    @Override
    protected void readValue(DataInputStream in) {
        try {
            if (!isEmpty()) {
                // Reading goes through assignBoolean so that loading neither detaches the value
                // nor fires a change.
                assignBoolean(in.readBoolean());
            }
        } catch (IOException e) {
        }
    }
}
