package unnamed;

/**
 * A declaration store that keeps the attachments of the open declaration:
 * told when the declaration is closed, so that it lets the attachments go.
 */
public interface AttachmentPage {

    /** The open declaration was closed: its attachments are released. */
    void releaseDeclaration();
}
