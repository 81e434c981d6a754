package unnamed;

/**
 * Hands out the object numbers while a document is written and marks the
 * objects written in this run with the time the run was started.
 */
public class IdSequence {

    private int nextId;

    private long createdAt;

    private EncryptContext context;

    /**
     * @param firstId the number of the first object
     * @param context the encryption of the document, or null
     */
    public IdSequence(int firstId, EncryptContext context) {
        this.nextId = firstId;
        this.context = context;
        this.createdAt = System.currentTimeMillis();
    }

    public int nextId() {
        return nextId++;
    }

    /**
     * Returns the number the next object will get; one more than the
     * number of objects handed out when the first id was 1.
     */
    public int peekId() {
        return nextId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public EncryptContext getContext() {
        return context;
    }

    /**
     * Resolves references down to the object they point at.
     */
    public PdfObject unwrap(PdfObject object) {
        while (object instanceof PdfIndirectReference) {
            object = ((PdfIndirectReference) object).getTarget();
        }
        return object;
    }
}
