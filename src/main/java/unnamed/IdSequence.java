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
     * The mark of the last run; each run gets a mark of its own.
     */
    private static long lastMark = 0;

    /**
     * @param firstId the number of the first object
     * @param context the encryption of the document, or null
     */
    public IdSequence(int firstId, EncryptContext context) {
        this.nextId = firstId;
        this.context = context;
        this.createdAt = nextMark();
    }

    private static synchronized long nextMark() {
        long mark = System.currentTimeMillis();
        if (mark <= lastMark) {
            mark = lastMark + 1;
        }
        lastMark = mark;
        return mark;
    }

    public int nextId() {
        return nextId++;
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
