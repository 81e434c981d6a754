/*
 * Holds a PDF integer, written in decimal and read back as a four-byte int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A PDF integer number.
 */
public class PdfNumber extends PdfObject {

    private int value;

    PdfNumber() { }

    public PdfNumber(int value) {
        this.value = value;
    }

    @Override
    public byte getTypeCode() {
        return 2;
    }

    public int getValue() {
        return value;
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        // Negative values keep their minus sign, for example -5.
        writer.write(Integer.toString(value));
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        value = in.readInt();
    }
}
