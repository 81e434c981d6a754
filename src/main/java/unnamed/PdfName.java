/*
 * Holds a PDF name and writes it with a leading slash, escaping each character a name cannot hold
 * as it goes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A PDF name (/Name).
 */
public class PdfName extends PdfObject {

    private String name;

    PdfName() { }

    public PdfName(String name) {
        this.name = name;
    }

    @Override
    public byte getTypeCode() {
        return 6;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        StringBuffer sb = new StringBuffer("/");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Whitespace, control and non-ASCII characters, '#' and the delimiters become # plus
            // two hex digits. A space gives #20, so "A B" is written /A#20B.
            if (c <= ' ' || c > '~' || c == '#' || "()<>[]{}/%".indexOf(c) >= 0) {
                String hex = Integer.toHexString(c & 0xFF);
                sb.append('#');
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        writer.write(sb.toString());
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        name = in.readUTF();
    }
}
