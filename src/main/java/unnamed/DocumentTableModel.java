package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the forms of the declaration (one row per printable form of the
 * forms list, see {@link CurrentUser}) with their status; subclasses add
 * one column per page.
 */
public abstract class DocumentTableModel extends AbstractTableModel {

    /** Prefix of the text keys (Framework bundle) of the table. */
    protected final String keyPrefix;

    /** True if the user chooses forms (all forms are offered). */
    protected final boolean choosing;

    /** The forms shown, one per row. */
    protected ArrayList rows = new ArrayList();

    /** The largest number of page columns of a row. */
    protected int maxColumnWidth = 0;

    public DocumentTableModel(String keyPrefix, boolean choosing) {
        this.keyPrefix = (keyPrefix != null) ? keyPrefix : "";
        this.choosing = choosing;
    }

    /** Prepares the forms before the rows are built. */
    protected abstract void buildColumns();

    /** Builds the rows from the forms list. */
    protected void refresh() {
        buildColumns();
        rows.clear();
        maxColumnWidth = 0;
        CurrentUser forms = Application.getInstance().getFormList();
        if (forms != null) {
            for (int i = 0; i < forms.getItemCount(); i++) {
                addRows(forms.getItem(i));
            }
        }
        for (int r = 0; r < rows.size(); r++) {
            maxColumnWidth = Math.max(maxColumnWidth, getRowWidth((FieldTarget) rows.get(r)));
        }
    }

    private void addRows(FieldTarget item) {
        if (item == null) {
            return;
        }
        if (item.isGroupNode()) {
            for (int i = 0; i < item.getChildCount(); i++) {
                addRows(item.getChild(i));
            }
            return;
        }
        if (item.isPrintable() && (shouldShowAll() || hasValues(item))) {
            rows.add(item);
        }
    }

    private static boolean hasValues(FieldTarget item) {
        if (item.isAlwaysPrintoutTarget()) {
            return true;
        }
        for (int p = 0; p < item.getPageCount(); p++) {
            if (item.isAvailable(p)) {
                return true;
            }
        }
        return false;
    }

    /** True if every printable form is listed, not only those with values. */
    protected boolean shouldShowAll() {
        return choosing;
    }

    /** The form of the given row. */
    public Object getRow(int row) {
        if (row >= 0 && row < rows.size()) {
            return rows.get(row);
        }
        return null;
    }

    /** Number of page columns of the given form. */
    protected int getRowWidth(FieldTarget p) {
        return Math.max(1, p.getPageCount());
    }

    /** The status text of the form: changed, entered or empty. */
    protected String getStatusText(FieldTarget t) {
        boolean set = false;
        for (int p = 0; p < t.getPageCount(); p++) {
            if (t.isDirty(p)) {
                return Messages.getString("Framework", "DocumentTableModel.status.changed.text");
            }
            set |= t.isAvailable(p);
        }
        return Messages.getString("Framework", set ? "DocumentTableModel.status.set.text"
                : "DocumentTableModel.status.empty.text");
    }

    /** The time of the last change of the form, empty if none. */
    protected String getDateText(FieldTarget t) {
        if (t.getLastChange() == 0L) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(t.getLastChange()));
    }
}
