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

public final class Annex51NonResidentPage extends AbstractDirectory {

    public Annex51NonResidentPage(TaxData data) {
        super(data, (byte) 30);
    }

    public String getTitle() {
        return "A51CNH";
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    public ValueModule createRow() {
        return new CantonSheet(getModel());
    }

    public int getCount() {
        return getSheet().getInt(CantonListFields.column10);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public boolean allowsAdding() {
        return false;
    }

    @Override
    public Table createTable(boolean hasIndex) {
        TableBuilder tb = new TableBuilder(this, hasIndex, 11, CantonListFields.table, true,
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

        return createTable(tb);
    }

    public int getColumnCount() {
        return 5;
    }

    @Override
    public void refreshRow(ValueModule row, int count, boolean updateSort) {
        ((CantonSheet)row).fillRow(getSheet(), count);
    }

    @Override
    public boolean hasChangedValues() {
        return false;
    }

    @Override
    public String buildSummary() {
        StringBuffer sb = new StringBuffer();
        int ord = 0;

        for (int i = 0; i < getEntryCount(); i++) {
            CantonSheet cs = (CantonSheet)getRow(i);
            if (cs.hasChangedValues()) {
                ord++;
                sb.append(cs.getRowLabel(ord));
            }
        }

        return sb.toString();
    }

    public boolean hasAmounts() {
        return getField(CantonListFields.firstTotal).getDoubleValue() != 0
               || getField(CantonListFields.secondTotal).getDoubleValue() != 0;
    }

    public boolean hasPositiveRow() {
        Iterator iter = rowIterator();
        while (iter.hasNext()) {
            if (((CantonSheet)iter.next()).hasLargeAmount()) return true;
        }

        return false;
    }

    @Override
    public EntryCursor createRenderer(int count) {
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createModel() {
        return new DirectoryCollection(this);
    }
}
