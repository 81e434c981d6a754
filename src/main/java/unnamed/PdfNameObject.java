/*
 * Holds a PDF string as raw bytes and writes it in hexadecimal or in literal form, chosen by the
 * low bit of flags. Only parseContent sets flags, so an object made by the constructor keeps 0 and
 * is written in literal form.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A PDF string: its bytes and a flag byte (1 = written in hexadecimal form).
 */
public class PdfNameObject extends PdfObject {

    private int flags;

    private byte[] data;

    PdfNameObject() { }

    public PdfNameObject(byte[] data) {
        this.data = data;
    }

    @Override
    public byte getTypeCode() {
        return 4;
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        if ((flags & 1) != 0) {
            StringBuffer sb = new StringBuffer("<");
            for (int i = 0; i < data.length; i++) {
                // Each byte becomes two lowercase hex digits, padded with a leading zero, so byte
                // 10 gives 0a.
                String hex = Integer.toHexString(data[i] & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            sb.append('>');
            writer.write(sb.toString());
            return;
        }
        writer.write("(");
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            // Parentheses and backslash get a backslash in front, so a(b is written (a\(b). CR and
            // LF become \r and \n, and other bytes go out unchanged.
            if (b == '(' || b == ')' || b == '\\') {
                writer.write('\\');
                writer.write(b);
            } else if (b == '\r') {
                writer.write("\\r");
            } else if (b == '\n') {
                writer.write("\\n");
            } else {
                writer.write(b);
            }
        }
        writer.write(")");
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        // The layout is a flag byte, a four-byte length, then that many bytes.
        flags = in.readByte();
        data = new byte[in.readInt()];
        in.readFully(data);
    }

    @Override
    public void release() {
        data = null;
    }
}
