/*
 * PDF stream object: a dictionary plus a byte payload, which parseContent reads after the
 * dictionary and writeContent writes between "stream" and "endstream".
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public class PdfStreamObject extends PdfDictionary {

    private byte[] data;

    PdfStreamObject() {
    }

    @Override
    public byte getTypeCode() {
        return 10;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Drops a "Length" entry, matched in any case, whose value is dirty, keeping whatever Length
     * is already present.
     */
    @Override
    public void putObject(String key, PdfObject value) {
        if ("Length".equalsIgnoreCase(key) && value.isDirty()) {
            return;
        }
        super.putObject(key, value);
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq)
            throws IOException {
        // Writable streams are deflated and tagged with the FlateDecode filter; others are written
        // as stored. Either way, the bytes are encrypted with the object number when the sequence
        // has an encryption context. Length is set to the final byte count before
        // super.writeContent writes the dictionary, so it matches the bytes that follow. Call this
        // before release, which discards the data.
        if (this.isWritable()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DeflaterOutputStream streamWriter = new DeflaterOutputStream(bos);
            streamWriter.write(data);
            streamWriter.flush();
            streamWriter.close();
            byte[] newData = bos.toByteArray();
            EncryptContext ctx = seq.getContext();
            if (ctx != null) {
                newData = ctx.encrypt(this.getObjectNumber().intValue(),
                        newData);
            }
            PdfNumber num = new PdfNumber(newData.length);
            this.putObject("Length", num);
            PdfName name = new PdfName("FlateDecode");
            this.putObject("Filter", name);
            super.writeContent(writer, seq);
            writer.writeText("stream\n");
            writer.write(newData);
            writer.writeText("\nendstream");
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(data);
            bos.flush();
            bos.close();
            byte[] newData = bos.toByteArray();
            EncryptContext ctx = seq.getContext();
            if (ctx != null) {
                newData = ctx.encrypt(this.getObjectNumber().intValue(),
                        newData);
            }
            PdfNumber num = new PdfNumber(newData.length);
            this.putObject("Length", num);
            super.writeContent(writer, seq);
            writer.writeText("\nstream\n");
            writer.write(newData);
            writer.writeText("\nendstream");
        }
    }

    @Override
    protected void parseContent(DataInputStream stream) throws IOException {
        super.parseContent(stream);
        // The payload follows the dictionary as a four-byte big-endian length and then that many
        // bytes.
        int length = stream.readInt();
        data = new byte[length];
        stream.readFully(data);
    }

    @Override
    public void release() {
        data = null;
    }
}
