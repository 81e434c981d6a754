package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One form of a declaration in a data file of the older (Visual Basic)
 * program (see {@link ArchiveFile}), e.g. <code>R1M</code>, <code>H03</code>,
 * <code>USL</code>: its records in file order. It is handed to the
 * {@link Callback} of the entry that takes the form over.
 */
public class FormEvent {

    private final List records = new ArrayList();

    /**
     * Adds a new, empty record after the existing ones.
     */
    ImportRecord addRecord() {
        ImportRecord record = new ImportRecord();
        records.add(record);
        return record;
    }

    /**
     * @return the record with the given index (0 = the first), or null if the
     *         form has no such record
     */
    public ImportRecord getRecord(int index) {
        if (index < 0 || index >= records.size()) {
            return null;
        }
        return (ImportRecord) records.get(index);
    }

    /**
     * Releases the records.
     */
    void clear() {
        for (int i = 0; i < records.size(); i++) {
            ((ImportRecord) records.get(i)).clear();
        }
        records.clear();
    }
}
