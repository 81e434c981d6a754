/*
 * Holds the rows of form A5HH as a directory of A5HHRow entries and builds the display table from
 * the column keys in A5HHFieldKeys. createTable lays out the columns and setupRow binds each row
 * to the built table. The summary and the maintenance-cost check walk the rows, while the
 * management-statement check reads two decimal totals held by the directory itself.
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

/**
 * Table of {@link A5HHRow}s.
 */
public final class A5HHTable extends AbstractDirectory {
    public A5HHTable(TaxData context) {
        // Each new row comes from createRow as an A5HHRow built on the context passed here.
        super(context, (byte) 28);
    }

    public String getTitle() {
        return "A5HH";
    }

    @Override
    public void reload() {
        super.reload();
    }

    public ValueModule createRow() {
        return new A5HHRow(getContext());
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
    public Table createTable(boolean designMode) {
        // The builder gets 12 column slots and the row key. Columns 3 to 10 are added with the
        // extra true flag, while columns 0 to 2 and the trailing count column 11 use the default
        // form.
        ValueBuilder builder = new ValueBuilder(this, designMode, 12, A5HHFieldKeys.rowKey,
            true, 5);
        builder.addColumn(0, A5HHFieldKeys.col0);
        builder.addColumn(1, A5HHFieldKeys.col1);
        builder.addColumn(2, A5HHFieldKeys.col2);
        builder.addColumn(3, A5HHFieldKeys.col3, true);
        builder.addColumn(4, A5HHFieldKeys.col4, true);
        builder.addColumn(5, A5HHFieldKeys.col5, true);
        builder.addColumn(6, A5HHFieldKeys.col6, true);
        builder.addColumn(7, A5HHFieldKeys.col7, true);
        builder.addColumn(8, A5HHFieldKeys.col8, true);
        builder.addColumn(9, A5HHFieldKeys.col9, true);
        builder.addColumn(10, A5HHFieldKeys.col10, true);
        builder.addColumn(11, A5HHFieldKeys.countKey);
        return buildTable(builder);
    }

    public int getColumnCount() {
        return 5;
    }

    @Override
    public void setupRow(ValueModule row, int index, boolean isSelected) {
        ((A5HHRow) row).setupRow(getTable(), index);
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public String buildSummary() {
        // Numbers only the rows that report isUpdating, counting from 1 among them. If rows 1 and
        // 3 of four qualify, their labels are built with 1 and 2 and joined with no separator.
        // With no qualifying rows the result is an empty string.
        StringBuffer sb = new StringBuffer();
        int index = 0;
        for (int rowIndex = 0; rowIndex < getRowCount(); ++rowIndex) {
            A5HHRow row = (A5HHRow) getRow(rowIndex);
            if (row.isUpdating()) {
                ++index;
                sb.append(row.getRowLabel(index));
            }
        }
        return sb.toString();
    }

    public boolean needsManagementStatement() {
        // True when either the revenue total or the revenue field is non-zero; if both read as
        // zero the result is false.
        return DataTools.getDouble(getDecimalValue(A5HHFieldKeys.revenueTotKey)) != 0
            || DataTools.getDouble(getDecimalValue(A5HHFieldKeys.revenueKey)) != 0;
    }

    public boolean hasHighMaintenanceCosts() {
        // Stops at the first row whose hasLargeAmount is true; an empty table returns false.
        Iterator iter = rowIterator();
        while (iter.hasNext()) {
            A5HHRow row = (A5HHRow) iter.next();
            if (row.hasLargeAmount()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public EntryCursor createCursor(int editAction) {
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createCollection() {
        return new DirectoryCollection(this);
    }
}
