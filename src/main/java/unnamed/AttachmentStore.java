package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The attachments kept in a declaration file (TaxDeclarationStorage,
 * FileDataStorage), by name. Stream format: the number of attachments
 * (int), then per attachment its name (UTF), its size (int) and its bytes.
 */
public class AttachmentStore {

    private static final Logger logger = Logger.getLogger(AttachmentStore.class.getName());

    private final Map attachments = new LinkedHashMap();

    /**
     * Reads a store from bytes written by {@link #toBytes()}.
     *
     * @param bytes the bytes, null or empty for an empty store
     * @return the store
     */
    public static AttachmentStore load(byte[] bytes) {
        AttachmentStore store = new AttachmentStore();
        if (bytes != null && bytes.length > 0) {
            try {
                store.readFrom(new DataInputStream(new ByteArrayInputStream(bytes)));
            } catch (IOException e) {
                logger.log(Level.WARNING, "Unable to read attachments.", e);
            }
        }
        return store;
    }

    public void clear() {
        attachments.clear();
    }

    public boolean contains(String name) {
        return attachments.containsKey(name);
    }

    /** Adds an attachment (replaces one of the same name). */
    public void put(Attachment2 attachment) {
        attachments.put(attachment.getName(), attachment);
    }

    /** @return the attachment of the name, null if none */
    public Attachment2 get(String name) {
        return (Attachment2) attachments.get(name);
    }

    public void remove(String name) {
        Attachment2 attachment = (Attachment2) attachments.remove(name);
        if (attachment != null) {
            attachment.dispose();
        }
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(attachments.size());
        for (Iterator it = attachments.values().iterator(); it.hasNext();) {
            Attachment2 attachment = (Attachment2) it.next();
            out.writeUTF(attachment.getName());
            out.writeInt(attachment.getSize());
            InputStream in = attachment.getStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public void readFrom(DataInputStream in) throws IOException {
        attachments.clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            int size = in.readInt();
            byte[] data = new byte[size];
            in.readFully(data);
            put(new Attachment2(name, new ByteArrayInputStream(data), size));
        }
    }

    /** @return the store in the stream format */
    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            writeTo(out);
            out.flush();
        } catch (IOException e) {
            logger.log(Level.WARNING, "Unable to write attachments.", e);
        }
        return bytes.toByteArray();
    }
}
