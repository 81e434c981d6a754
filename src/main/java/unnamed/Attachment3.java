/*
 * Attachment record holding file metadata, content, page count and MD5/SHA-1 fingerprints.
 * fromFile starts a record with a fresh id, creation time and flags, then fills in the location,
 * modification time, size in kilobytes, content wrapper, page count and both digests. write and
 * read share one length-prefixed binary layout whose field order must match between the two.
 * Neither the content nor the field link (key, data index, parent key) is part of that layout.
 */
package unnamed;

import com.beltavia.external.pdf.IPrintPdfWrapper;
import com.beltavia.external.pdf.PdfRendererFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;

public final class Attachment3 {

    private String uuid;
    private Timestamp createdAt;
    private String title = "";
    private String name = "";
    private String mimeType = "";
    private String description = "";
    private int order = -1;
    private String keywords = "";
    private String location = "";
    private int size = 0;
    private Timestamp modifiedAt = null;
    private int version = 1;
    private Date expiresAt = null;
    private String comment = "";
    private String creator = "";
    private String subject = "";
    private String md5 = "";
    private String sha1 = "";
    /**
     * Bit set tested by hasFlag; new records start with the low three bits set.
     */
    private byte flags;
    private Attachment2 content = null;
    /** The field the attachment was added for: its value key, data index and parent key. */
    private String key = "";
    private int dataIndex = -1;
    private String parentKey = "";

    /**
     * Shared start for new records: a unique id, the current time and flags 0x7, so hasFlag is
     * true for 1, 2 and 4.
     */
    private static Attachment3 create() {
        Attachment3 a = new Attachment3();
        a.uuid = new IdGenerator().toString();
        a.createdAt = now();
        a.flags = (byte) (0x7);
        return a;
    }

    /**
     * Returns null for a null file or one that cannot be opened. Only the file name, not the full
     * path, becomes the location.
     */
    public static Attachment3 fromFile(File f) {
        if (f == null)
            return null;
        try {
            Attachment3 a = create();
            a.setLocation(f.getName());
            a.setModifiedAt(new Timestamp(f.lastModified()));
            a.setSize(bytesToKb(f.length()));
            a.setContent(new Attachment2(a.getId(), new FileInputStream(f), (int) f.length()));
            // The version field holds the page count read from the file, or 1 when no page count
            // is available.
            a.setVersion(countPages(new FileInputStream(f)));
            // "SHA" names SHA-1 in the standard Java security providers.
            a.setMd5(computeDigest(a.getContent().getStream(), "MD5"));
            a.setSha1(computeDigest(a.getContent().getStream(), "SHA"));
            return a;
        } catch (FileNotFoundException e) {
            System.err.println("Unable to open attachment file '" + f.getName() + "'. File does not exist.");
            return null;
        }
    }

    /**
     * Passes the stream to the PDF renderer factory and reads the page count from its pageable;
     * without a wrapper the default of 1 stays. The references are then dropped and a garbage
     * collection is requested through AppController before returning.
     */
    private static int countPages(InputStream content) {
        int version = 1;
        PdfRendererFactory ren = new PdfRendererFactory(content, 1.0, null);
        IPrintPdfWrapper wrapper = ren.getPdfWrapper();
        if (wrapper != null)
            version = wrapper.getPageable().getNumberOfPages();
        wrapper = null;
        ren = null;
        AppController.getInstance().runGarbageCollection();
        return version;
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    public void releaseContent() {
        if (content != null) {
            content.dispose();
        }
        content = null;
    }

    public String getId() {
        return uuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Returns the name alone, or the name, a space and the MIME type when that type is not blank;
     * for example, name "report" and type "application/pdf" give "report application/pdf".
     */
    public String getDisplayName() {
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        if (StringUtils.isNotBlank(mimeType)) {
            sb.append(" ");
            sb.append(mimeType);
        }
        return sb.toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Timestamp getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Timestamp modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Integer division truncates before rounding, so 1536 bytes gives 1 and 1023 bytes gives 0.
     */
    public static int bytesToKb(long size) {
        return Math.round(size / 1024);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Relates the attachment to the value of the field it was added for.
     */
    public void setKey(String key) {
        // Null is stored as an empty string; setParentKey does the same.
        this.key = (key != null) ? key : "";
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = (parentKey != null) ? parentKey : "";
    }

    public Attachment2 getContent() {
        return content;
    }

    /**
     * Any previous content is disposed before it is replaced, so callers must not keep using it.
     */
    public void setContent(Attachment2 d) {
        if (content != null) {
            content.dispose();
        }
        this.content = d;
    }

    /**
     * Stores the digest as colon-separated uppercase hex, or as an empty string when computing the
     * digest failed.
     */
    public void setMd5(byte[] digest) {
        if (digest != null)
            this.md5 = toHex(digest);
        else
            this.md5 = "";
    }

    public void setSha1(byte[] digest) {
        if (digest != null)
            this.sha1 = toHex(digest);
        else
            this.sha1 = "";
    }

    /**
     * Reads the stream to its end through a DigestInputStream so that every byte feeds the digest.
     * Returns null, after printing a message on standard error, when the algorithm is unknown or
     * reading fails.
     */
    private static byte[] computeDigest(InputStream contentStream, String algorithm) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
            DigestInputStream inStream = new DigestInputStream(contentStream, msgDigest);
            byte[] tmp = new byte[1024];

            // force compute
            while (inStream.read(tmp) != -1);

            return msgDigest.digest();
        } catch (NoSuchAlgorithmException nse) {
            System.err.println("WARN! Attachement.createDigest. Unable to find algorithm '" +
                    algorithm + "'. No digest created. " + nse);
        } catch (IOException e) {
            System.err.println("WARN! Attachement.createDigest. Exception: " + e);
        }
        return null;
    }

    /**
     * Serializes the fields into a buffer first, then writes the buffer's length as an int
     * followed by its bytes, so read can consume exactly one record. createdAt and modifiedAt must
     * be set, since both are dereferenced.
     */
    public void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        dos.writeUTF(uuid);
        dos.writeLong(createdAt.getTime());
        dos.writeUTF(title);
        dos.writeUTF(subject);
        dos.writeUTF(keywords);
        dos.writeUTF(creator);
        dos.writeUTF(name);
        dos.writeUTF(mimeType);
        dos.writeUTF(location);
        dos.writeInt(size);
        dos.writeLong(modifiedAt.getTime());
        dos.writeUTF(md5);
        dos.writeUTF(sha1);
        dos.writeByte(flags);
        dos.writeUTF(description);
        dos.writeInt(order);
        dos.writeUTF(comment);

        dos.writeInt(version);
        // A null expiry is written as 0, which read turns back into no expiry.
        dos.writeLong(expiresAt != null ? expiresAt.getTime() : 0);

        dos.flush();
        dos.close();
        dos = null;
        byte[] data = bos.toByteArray();
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    /**
     * Reads the length prefix and the whole record before parsing, so the outer stream advances by
     * exactly one record even when parsing stops early. Fields must be read in the same order
     * write uses.
     */
    public void read(DataInputStream in) throws IOException {
        int length = in.readInt();
        byte[] data = new byte[length];
        in.readFully(data);

        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        try {
            uuid = dis.readUTF();
            createdAt = new Timestamp(dis.readLong());
            title = dis.readUTF();
            subject = dis.readUTF();
            keywords = dis.readUTF();
            creator = dis.readUTF();
            name = dis.readUTF();
            mimeType = dis.readUTF();
            location = dis.readUTF();
            size = dis.readInt();
            modifiedAt = new Timestamp(dis.readLong());
            md5 = dis.readUTF();
            sha1 = dis.readUTF();
            flags = dis.readByte();
            description = dis.readUTF();
            order = dis.readInt();
            comment = dis.readUTF();
            version = dis.readInt();

            long time = dis.readLong();
            if (time != 0)
                expiresAt = new Date(time);
        } catch (IOException e) {
        }
        dis.close();
        dis = null;
    }

    /**
     * Writes two uppercase hex digits per byte, separated by colons, with a leading zero for
     * values below 16; bytes 0x0A and 0xFF give "0A:FF".
     */
    private static String toHex(byte[] signature) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < signature.length; i++) {
            if (i != 0)
                sb.append(":");
            String _byte = Integer.toHexString(signature[i] & 0xFF);
            if (_byte.length() == 1)
                sb.append("0");
            sb.append(_byte);
        }
        return sb.toString().toUpperCase();
    }

    public boolean hasSubject() {
        return StringUtils.isNotBlank(getSubject());
    }

    /**
     * Joins the trimmed subject with any non-blank keywords, creator and display name using " - ".
     * Subject "Invoice", keywords "tax", a blank creator, name "inv" and MIME type "pdf" give
     * "Invoice - tax - inv pdf".
     */
    public String getSummary() {
        StringBuffer b = new StringBuffer();

        b.append(getSubject().trim());
        if (StringUtils.isNotBlank(getKeywords())) {
            b.append(" - ");
            b.append(getKeywords().trim());
        }
        if (StringUtils.isNotBlank(getCreator())) {
            b.append(" - ");
            b.append(getCreator().trim());
        }
        if (StringUtils.isNotBlank(getMimeType())) {
            b.append(" - ");
            b.append(getDisplayName().trim());
        }
        return b.toString();
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date d) {
        this.expiresAt = d;
    }

    /**
     * Tests the bits of flag against flags; with the initial 0x7, hasFlag(2) is true and
     * hasFlag(8) is false.
     */
    public boolean hasFlag(byte flag) {
        return (((flags & flag) > 0) ? true : false);
    }


}
