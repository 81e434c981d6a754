/*
 * Holds a PDF boolean, written as the keyword true or false and read back from a single byte.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A PDF boolean.
 */
public class PdfBooleanObject extends PdfObject {

    private boolean value;

    PdfBooleanObject() { }

    public PdfBooleanObject(boolean value) {
        this.value = value;
    }

    @Override
    public byte getTypeCode() {
        return 1;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        // Written as a bare keyword with no delimiters around it.
        writer.write(value ? "true" : "false");
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        // One byte, as DataInputStream stores a boolean; any nonzero byte reads as true.
        value = in.readBoolean();
    }
}
