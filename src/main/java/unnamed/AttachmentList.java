package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The attachments (descriptions, not contents) of a declaration, stored in
 * the declaration's header.
 */
public class AttachmentList {

    private static final Logger logger = Logger.getLogger(AttachmentList.class.getName());

    private List items = new ArrayList();

    public AttachmentList() {
    }

    /**
     * Creates a copy of the given list (the attachments are copied through
     * their serialised form).
     */
    public AttachmentList(AttachmentList other) {
        if (other == null) {
            return;
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            other.write(new DataOutputStream(os));
            read(new DataInputStream(new ByteArrayInputStream(os.toByteArray())), false);
        } catch (IOException e) {
            logger.log(Level.WARNING, "failed to copy attachment list", e);
        }
    }

    public int size() {
        return items.size();
    }

    public Iterator iterator() {
        return items.iterator();
    }

    public Attachment3 get(int index) {
        if ((index >= 0) && (index < items.size())) {
            return (Attachment3) items.get(index);
        }
        return null;
    }

    /**
     * Returns the attachment with the given id, or null.
     */
    public Attachment3 get(String id) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            Attachment3 a = (Attachment3) it.next();
            if ((id != null) && id.equals(a.getId())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Returns the ids of all attachments.
     */
    public String[] getNames() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Attachment3) items.get(i)).getId();
        }
        return names;
    }

    public void add(Attachment3 attachment) {
        if ((attachment != null) && !items.contains(attachment)) {
            items.add(attachment);
        }
    }

    public void remove(Attachment3 attachment) {
        items.remove(attachment);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Returns the attachments carrying the given flag.
     */
    public List findByType(byte type) {
        List result = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();) {
            Attachment3 a = (Attachment3) it.next();
            if (a.hasFlag(type)) {
                result.add(a);
            }
        }
        return result;
    }

    /**
     * Writes the list: int length of the block, then int count and each attachment.
     */
    public void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(items.size());
        for (Iterator it = items.iterator(); it.hasNext();) {
            ((Attachment3) it.next()).write(dos);
        }
        dos.flush();
        dos.close();
        byte[] data = bos.toByteArray();
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    /**
     * Reads a list written by {@link #write(DataOutputStream)}; with
     * skipContent the block is read over and the list left as it is.
     */
    public void read(DataInputStream in, boolean skipContent) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("invalid attachment list length: " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        if (skipContent) {
            return;
        }
        items.clear();
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                Attachment3 a = new Attachment3();
                a.read(dis);
                items.add(a);
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "attachment list truncated", e);
        }
        dis.close();
    }

    /**
     * Returns the value of an attachment shown in the given column of the
     * attachments table: 0 file name, 1 date, 2 size, 3 description.
     */
    public static Object getValue(Attachment3 attachment, int column) {
        switch (column) {
            case 0:
                return attachment.getLocation();
            case 1:
                return attachment.getModifiedAt();
            case 2:
                return new Integer(attachment.getSize());
            case 3:
                return attachment.getDescription();
            default:
                return null;
        }
    }

    /**
     * Compares two column values; nulls come first.
     */
    public static int compareValues(Object v1, Object v2, boolean ascending) {
        int res;
        if (v1 == null) {
            res = (v2 == null) ? 0 : -1;
        } else if (v2 == null) {
            res = 1;
        } else if ((v1 instanceof String) && (v2 instanceof String)) {
            return compareStrings((String) v1, (String) v2, ascending);
        } else if ((v1 instanceof Date) && (v2 instanceof Date)) {
            res = ((Date) v1).compareTo((Date) v2);
        } else if ((v1 instanceof Comparable) && v1.getClass().isInstance(v2)) {
            res = ((Comparable) v1).compareTo(v2);
        } else {
            res = v1.toString().compareTo(v2.toString());
        }
        return ascending ? res : -res;
    }

    /**
     * Compares two strings ignoring case; nulls come first.
     */
    public static int compareStrings(String s1, String s2, boolean ascending) {
        int res;
        if (s1 == null) {
            res = (s2 == null) ? 0 : -1;
        } else if (s2 == null) {
            res = 1;
        } else {
            res = s1.compareToIgnoreCase(s2);
        }
        return ascending ? res : -res;
    }
}
