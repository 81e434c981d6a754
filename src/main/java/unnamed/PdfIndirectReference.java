package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A reference to an indirect object ("12 0 R"). The target is written as
 * an object of its own.
 */
public class PdfIndirectReference extends PdfObject {

    private PdfObject target;

    public PdfIndirectReference(PdfObject target) {
        this.target = target;
    }

    @Override
    public byte getTypeCode() {
        return 7;
    }

    public PdfObject getTarget() {
        return target;
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        writer.write(seq.unwrap(target).getObjectNumber() + " 0 R");
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        throw new IOException("Object PdfReference is not serializable!");
    }
}
