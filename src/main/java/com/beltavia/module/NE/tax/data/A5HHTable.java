package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.AbstractDirectory;
import unnamed.AbstractRowSelectionHandler;
import unnamed.DirectoryCollection;
import unnamed.EntryCursor;
import unnamed.ModelChangeAdapter;
import unnamed.Table;
import unnamed.TableBuilder;
import unnamed.ValueModule;

/**
 * Table of {@link A5HHRow}s.
 */
public final class A5HHTable extends AbstractDirectory {
    public A5HHTable(TaxData context) {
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
        return getModel().countOf(A5HHFieldKeys.countKey);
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
        TableBuilder builder = new TableBuilder(this, designMode, 12, A5HHFieldKeys.rowKey,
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
        ((A5HHRow) row).bindModel(getModel(), index);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public String getLabels() {
        StringBuffer sb = new StringBuffer();
        int index = 0;
        for (int rowIndex = 0; rowIndex < getRowCount(); ++rowIndex) {
            A5HHRow row = (A5HHRow) getRow(rowIndex);
            if (row.isComplete()) {
                ++index;
                sb.append(row.buildLabel(index));
            }
        }
        return sb.toString();
    }

    public boolean hasRevenue() {
        return getField(A5HHFieldKeys.revenueTotKey).getRoundedValue() != 0
            || getField(A5HHFieldKeys.revenueKey).getRoundedValue() != 0;
    }

    public boolean hasFlaggedRow() {
        Iterator iter = rowIterator();
        while (iter.hasNext()) {
            A5HHRow row = (A5HHRow) iter.next();
            if (row.isFlagged()) {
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
    public AbstractRowSelectionHandler createSelectionHandler() {
        return new DirectoryCollection(this);
    }
}
