package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stored status of one page of a form in the forms tree: the form id,
 * the page and its status. Entries with the default status (1) are not
 * stored.
 */
final class StoredEntry implements Comparable {

    /** The status a page has when nothing is stored for it. */
    private static final int DEFAULT_STATUS = 1;

    final EntryList2 owner;

    private String formId = "";

    private int page = -1;

    private int status = DEFAULT_STATUS;

    /** An empty entry, to be read with {@link #readFrom(DataInputStream)}. */
    StoredEntry(EntryList2 owner) {
        this.owner = owner;
    }

    /** A copy of another entry. */
    StoredEntry(EntryList2 owner, StoredEntry other) {
        this.owner = owner;
        this.formId = other.formId;
        this.page = other.page;
        this.status = other.status;
    }

    /** The entry of a page of a form, with the page's current status. */
    StoredEntry(EntryList2 owner, FieldTarget control, int page) {
        this.owner = owner;
        this.formId = control.getId() == null ? "" : control.getId();
        this.page = page;
        this.status = control.getStatus(page);
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return whether the page has the default status, which is not stored
     */
    public boolean isDefault() {
        return status == DEFAULT_STATUS;
    }

    public void writeTo(DataOutputStream os) throws IOException {
        os.writeUTF(formId);
        os.writeInt(page);
        os.writeInt(status);
    }

    public void readFrom(DataInputStream is) throws IOException {
        formId = is.readUTF();
        page = is.readInt();
        status = is.readInt();
    }

    /** Entries are equal when they name the same page of the same form. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoredEntry)) {
            return false;
        }
        StoredEntry entry = (StoredEntry) other;
        return page == entry.page && formId.equals(entry.formId);
    }

    @Override
    public int hashCode() {
        return formId.hashCode() * 31 + page;
    }

    /** Orders by form id, then by page. */
    public int compareTo(Object other) {
        StoredEntry entry = (StoredEntry) other;
        int result = formId.compareTo(entry.formId);
        if (result != 0) {
            return result;
        }
        return page < entry.page ? -1 : (page == entry.page ? 0 : 1);
    }
}
