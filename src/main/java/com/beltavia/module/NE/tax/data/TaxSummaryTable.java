package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.AbstractDirectory;
import unnamed.Table;
import unnamed.ColumnSchemaBuilder;
import unnamed.AbstractRowSelectionHandler;
import unnamed.ModelChangeAdapter;
import unnamed.EntryCursor;
import unnamed.ValueModule;
import unnamed.DirectoryCollection;

public final class TaxSummaryTable extends AbstractDirectory {
    public TaxSummaryTable(TaxData dataModule)
    {
        super(dataModule, (byte)27);
    }

    public String getCode()
    {
        return "A5NH";
    }

    @Override
    public void resetState()
    {
        super.resetState();
    }

    public ValueModule newRow()
    {
        return new Annex5Form(getData());
    }

    public int getCount()
    {
        return getContext().getInt(Annex5Fields.amount);
    }

    @Override
    public void refresh()
    {
        super.refresh();
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    @Override
    public Table createSchema(boolean cacheMode)
    {
        ColumnSchemaBuilder csb = new ColumnSchemaBuilder(this, cacheMode, 12, Annex5Fields.keyColumn, true, 5);
        csb.addColumn(0, Annex5Fields.firstColumn);
        csb.addColumn(1, Annex5Fields.secondColumn);
        csb.addColumn(2, Annex5Fields.thirdColumn);
        csb.addColumn(3, Annex5Fields.fourthColumn, true);
        csb.addColumn(4, Annex5Fields.fifthColumn, true);
        csb.addColumn(5, Annex5Fields.sixthColumn, true);
        csb.addColumn(6, Annex5Fields.seventhColumn, true);
        csb.addColumn(7, Annex5Fields.eighthColumn, true);
        csb.addColumn(8, Annex5Fields.ninthColumn, true);
        csb.addColumn(9, Annex5Fields.tenthColumn, true);
        csb.addColumn(10, Annex5Fields.eleventhColumn, true);
        csb.addColumn(11, Annex5Fields.amount);
        return buildSchema(csb);
    }

    public int getColumnCount()
    {
        return 5;
    }

    @Override
    public void applyRow(ValueModule vm, int rowIndex, boolean forced)
    {
        Annex5Form a5f = (Annex5Form)vm;
        a5f.setupRow(getContext(), rowIndex);
    }

    @Override
    public boolean isMultiRow()
    {
        return false;
    }

    @Override
    public String buildSummary()
    {
        StringBuffer sb = new StringBuffer();
        int index = 0;

        for (int i = 0; i < getRowCount(); i++) {
            Annex5Form row = (Annex5Form) getRow(i);

            if (row.isIncluded()) {
                sb.append(row.getRowLabel(++index));
            }
        }

        return sb.toString();
    }

    public boolean hasNonZeroAmount()
    {
        return getValue(Annex5Fields.firstCheckedAmount).toDouble() != 0.0 || getValue(Annex5Fields.secondCheckedAmount).toDouble() != 0.0;
    }

    public boolean hasAnyFlagged()
    {
        Iterator it = rowIterator();

        while (it.hasNext()) {
            Annex5Form a5f = (Annex5Form) it.next();
            if (a5f.hasLargeAmount())
                return true;
        }

        return false;
    }

    @Override
    public EntryCursor createEditor(int colIndex)
    {
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createModel()
    {
        return new DirectoryCollection(this);
    }
}
