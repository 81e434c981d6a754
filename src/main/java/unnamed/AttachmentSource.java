package unnamed;

import java.io.InputStream;

/**
 * A store of the attachments of tax declarations: the declaration database,
 * the data file or an exported declaration file. Attachments are kept once by
 * id and counted by reference.
 */
public interface AttachmentSource {

    /**
     * Stores the contents of a new attachment.
     *
     * @param id       the id of the attachment
     * @param contents the stream to read the contents from
     * @param size     the number of bytes in the stream
     * @return true on success
     */
    boolean storeAttachment(String id, InputStream contents, int size);

    /**
     * Adds one reference to each of the attachments.
     */
    boolean addAttachmentReferences(String[] ids);

    /**
     * Releases one reference of each of the attachments; an attachment without
     * references is removed.
     */
    boolean releaseAttachmentReferences(String[] ids);

    /**
     * Copies the attachments with the given ids from another store to the
     * declaration with the given id.
     */
    void copyAttachmentsFrom(AttachmentSource source, String destId, String[] ids);

    /**
     * @return the attachment with the given id, or null.
     */
    Attachment2 loadAttachment(String id);
}
