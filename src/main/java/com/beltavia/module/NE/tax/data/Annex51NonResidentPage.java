/*
 * Directory of out-of-canton property sheets, where createRow makes each row as a CantonSheet and
 * setupRow wires it to the shared table. createTable defines the eleven table columns, and
 * buildSummary joins the labels of the rows that report updating. Two query methods read the
 * totals and scan the rows to decide which extra statements apply. The cursor and collection are
 * the generic directory adapters bound to this page.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.DataTools;
import unnamed.AbstractDirectory;
import unnamed.AbstractRowSelectionHandler;
import unnamed.DirectoryCollection;
import unnamed.EntryCursor;
import unnamed.ModelChangeAdapter;
import unnamed.Table;
import unnamed.ValueBuilder;
import unnamed.ValueModule;

public final class Annex51NonResidentPage extends AbstractDirectory {

    public Annex51NonResidentPage(TaxData data) {
        super(data, (byte) 30);
    }

    public String getTitle() {
        return "A51CNH";
    }

    @Override
    public void reload() {
        super.reload();
    }

    public ValueModule createRow() {
        return new CantonSheet(getContext());
    }

    public int getCount() {
        return getRowCount();
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public Table createTable(boolean hasIndex) {
        ValueBuilder tb = new ValueBuilder(this, hasIndex, 11, CantonListFields.table, true,
                                           5);
        tb.addColumn(0, CantonListFields.column0);
        tb.addColumn(1, CantonListFields.column1);
        tb.addColumn(2, CantonListFields.column2);
        tb.addColumn(3, CantonListFields.column3, true);
        tb.addColumn(4, CantonListFields.column4, true);
        tb.addColumn(5, CantonListFields.column5, true);
        tb.addColumn(6, CantonListFields.column6, true);
        tb.addColumn(7, CantonListFields.column7, true);
        tb.addColumn(8, CantonListFields.column8, true);
        tb.addColumn(9, CantonListFields.column9, true);
        tb.addColumn(10, CantonListFields.column10);

        return buildTable(tb);
    }

    public int getColumnCount() {
        return 5;
    }

    /**
     * Delegates to the sheet, passing the directory table and the row count; the cast assumes
     * every row came from createRow.
     */
    @Override
    public void setupRow(ValueModule row, int count, boolean updateSort) {
        ((CantonSheet)row).setupRow(getTable(), count);
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public String buildSummary() {
        StringBuffer sb = new StringBuffer();
        // ord numbers only the sheets that report updating, so with three rows where just the
        // first and last do, their labels receive 1 and 2 and the middle row adds nothing.
        int ord = 0;

        for (int i = 0; i < getRowCount(); i++) {
            CantonSheet cs = (CantonSheet)getRow(i);
            if (cs.isUpdating()) {
                ord++;
                sb.append(cs.getRowLabel(ord));
            }
        }

        return sb.toString();
    }

    public boolean needsManagementStatement() {
        // Either of the two totals being non-zero is enough to require the statement.
        return DataTools.getDouble(getDecimalValue(CantonListFields.firstTotal)) != 0
               || DataTools.getDouble(getDecimalValue(CantonListFields.secondTotal)) != 0;
    }

    public boolean hasHighMaintenanceCosts() {
        Iterator iter = rowIterator();
        while (iter.hasNext()) {
            // Stops at the first sheet that reports a large amount; an empty directory yields
            // false.
            if (((CantonSheet)iter.next()).hasLargeAmount()) return true;
        }

        return false;
    }

    @Override
    public EntryCursor createCursor(int count) {
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createCollection() {
        return new DirectoryCollection(this);
    }
}
