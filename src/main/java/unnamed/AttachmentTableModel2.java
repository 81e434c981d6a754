/*
 * Shows an AttachmentList as a four-column Swing table model, formatting timestamps with a fixed
 * day.month.year pattern and sizes with a " KB" suffix. Sorting reorders the list object itself
 * and then notifies the table, so a row index taken before a sort may point at another attachment
 * afterwards.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The attachments of the open declaration: name, date, size and description.
 */
class AttachmentTableModel2 extends AbstractTableModel {

    /**
     * Resource keys localized for the headers; their count is the column count, and index 2 is the
     * size column that getValueAt suffixes.
     */
    private static final String[] COLUMN_KEYS = {
        "Column_FileName", "Column_FileDate", "Column_FileSize", "Column_Description"};

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    private AttachmentList attachments;

    public void setAttachments(AttachmentList attachments) {
        this.attachments = attachments;
        fireTableDataChanged();
    }

    public int getRowCount() {
        // With no list set the table has no rows; getValueAt dereferences the list without a check
        // and needs a list to be set.
        return attachments != null ? attachments.size() : 0;
    }

    public int getColumnCount() {
        return COLUMN_KEYS.length;
    }

    @Override
    public String getColumnName(int column) {
        return AttachmentsManager.localize(COLUMN_KEYS[column]);
    }

    public Object getValueAt(int row, int column) {
        Attachment3 attachment = attachments.get(row);
        if (attachment == null) {
            return null;
        }
        Object value = AttachmentList.getValue(attachment, column);
        // The Timestamp test comes first, so a timestamp is shown as a date in any column, column
        // 2 included; other values in column 2 become text such as 12 KB.
        if (value instanceof Timestamp) {
            return dateFormat.format((Timestamp) value);
        }
        if (column == 2) {
            return value + " KB";
        }
        return value;
    }

    /**
     * Returns the row of the attachment with the given id, or -1.
     */
    public int findRow(String id) {
        if (id == null || attachments == null) {
            return -1;
        }
        for (int row = 0; row < attachments.size(); row++) {
            // Matches by id, not by row content; the first matching row wins.
            if (id.equals(attachments.get(row).getId())) {
                return row;
            }
        }
        return -1;
    }

    /**
     * Sorts the attachments by the values of the column.
     */
    public void sort(int column, boolean ascending) {
        if (attachments == null) {
            return;
        }
        // The list is copied out, sorted, then refilled in place, keeping the AttachmentList
        // instance that setAttachments installed.
        List items = new ArrayList();
        for (Iterator i = attachments.iterator(); i.hasNext();) {
            items.add(i.next());
        }
        Collections.sort(items, new ColumnComparator(column, ascending));
        attachments.clear();
        for (Iterator i = items.iterator(); i.hasNext();) {
            attachments.add((Attachment3) i.next());
        }
        fireTableDataChanged();
    }
}
