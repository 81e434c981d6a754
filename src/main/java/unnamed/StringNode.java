/*
 * Text value node holding a trimmed string, the inherited empty flag and a boolean exposed as
 * isComposite. When the node is attached, reads go to the connected node; otherwise they use the
 * local text, and an empty node reads as null or an empty string. setValue and assignValue turn
 * strings, numbers, booleans and dates into text. They differ only in the event fired:
 * value-changed for setValue, value-updated for assignValue. writeValue and readValue store the
 * text and then the flag as a UTF string followed by a boolean.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public final class StringNode extends AbstractValue2 {
    private String text3;
    private boolean flagged;

    public StringNode() {
        super((byte) 9);
        text3 = "";
        flagged = false;
    }

    public StringNode(String name) {
        super((byte) 9, name);
        text3 = "";
        flagged = false;
    }

    public StringNode(String name, String value) {
        super((byte) 9, name);
        text3 = "";
        flagged = false;
        setValue(value);
    }

    public StringNode(StringNode source) {
        super(source);
        text3 = "";
        flagged = false;
        if (!source.isEmpty()) {
            // getValue2 resolves an attached source, so the copy receives the parent's text as its
            // own.
            setValue(source.getValue2());
        }

        this.onSelectionChange(source.isComposite());
    }

    @Override
    public Object clone() {
        return new StringNode(this);
    }

    @Override
    public AbstractValue2 duplicate() {
        // Unlike clone, the copy is reset before it is returned.
        StringNode stringNodeCopy = (StringNode) clone();
        stringNodeCopy.reset();
        return stringNodeCopy;
    }

    private StringNode getParentNode() {
        // Requires the connected value to be a StringNode; any other type fails the cast with
        // ClassCastException.
        return (StringNode) super.connectedValue;
    }

    @Override
    public Object getValue() {
        Object value;
        if (this.isEmpty()) {
            value = null;
        } else if (this.isAttached()) {
            value = this.getParentNode().getValue();
        } else {
            value = this.text3;
        }

        return value;
    }

    public String getValue2() {
        String value;
        if (this.isEmpty()) {
            value = "";
        } else if (this.isAttached()) {
            value = this.getParentNode().getValue2();
        } else {
            value = this.text3;
        }

        return value;
    }

    public String toXml() {
        return DataTools.getAsString(this);
    }

    @Override
    public void setValue(Object obj) {
        // Null and unsupported types both reset the node instead of throwing.
        if (obj == null) {
            reset();
        } else if (obj instanceof String) {
            setValue((String) obj);
        } else if (obj instanceof Double) {
            // Numbers use Java's default string form, for example a Double 3 becomes 3.0; dates
            // use the default-locale medium date format.
            setValue(String.valueOf(((Double) obj).doubleValue()));
        } else if (obj instanceof Integer) {
            setValue(String.valueOf(((Integer) obj).intValue()));
        } else if (obj instanceof Boolean) {
            setValue(String.valueOf(((Boolean) obj).booleanValue()));
        } else if (obj instanceof Date) {
            setValue(DateFormat.getDateInstance().format((Date) obj));
        } else {
            reset();
        }
    }

    public void setValue(String value) {
        String oldValue = text3;
        boolean wasEmpty = empty;
        // Text is trimmed, so "  ab " is stored as "ab"; whitespace-only input stores an empty
        // string and marks the node empty.
        text3 = (value == null) ? "" : value.trim();
        empty = (value == null) || (text3.trim().length() == 0);
        // A node that was empty reports null as the old value, even if text3 still holds earlier
        // text.
        if (wasEmpty) {
            super.fireValueChanged(null, text3);
        } else {
            super.fireValueChanged(oldValue, text3);
        }
    }

    @Override
    public void assignValue(Object o) {
        if (o == null) {
            reset();
            return;
        }
        if (o instanceof String) {
            // Same conversions as setValue, but routed through setDisplayValue, which fires a
            // value-updated event instead of value-changed.
            setDisplayValue((String) o);
        } else if (o instanceof Double) {
            setDisplayValue(String.valueOf(((Double) o).doubleValue()));
        } else if (o instanceof Integer) {
            setDisplayValue(String.valueOf(((Integer) o).intValue()));
        } else if (o instanceof Boolean) {
            setDisplayValue(String.valueOf(((Boolean) o).booleanValue()));
        } else if (o instanceof Date) {
            setDisplayValue(DateFormat.getDateInstance().format((Date) o));
        } else
            reset();
    }

    public void setDisplayValue(String text) {
        String originalText = this.text3;
        boolean wasEmpty = this.empty;
        this.text3 = (text == null) ? "" : text.trim();
        this.empty = (text == null) || this.text3.trim().length() == 0;
        if (wasEmpty) {
            super.fireValueUpdated(null, this.text3);
        } else {
            super.fireValueUpdated(originalText, this.text3);
        }
    }

    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    protected void writeValue(DataOutputStream stream) throws IOException {
        // Writes the resolved text, so an attached node stores its parent's value, followed by the
        // flag; readValue expects exactly this order.
        String text = getValue2();
        stream.writeUTF(text);

        boolean isComposite = isComposite();
        stream.writeBoolean(isComposite);

        stream.flush();
    }

    @Override
    protected void readValue(DataInputStream stream) {
        try {
            // If reading fails partway, the text may already be set while the flag keeps its
            // previous value.
            setDisplayValue(stream.readUTF());
            this.flagged = stream.readBoolean();
        } catch (IOException ioException) {
        }
    }

    @Override
    public boolean isComposite() {
        return this.flagged;
    }

    @Override
    public void onSelectionChange(boolean composite) {
        this.flagged = composite;
    }
}
