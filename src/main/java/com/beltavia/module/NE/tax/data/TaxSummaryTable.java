/*
 * Presents a directory of Annex5Form rows over the TaxData module, backed by a twelve-column table
 * keyed by Annex5Fields.keyColumn. createRow makes the row objects and setupRow binds each one to
 * its table row. buildSummary and hasHighMaintenanceCosts then read those rows, while
 * needsManagementStatement reads the module's two checked amounts. The directory itself always
 * reports that it is neither modified nor updating, and reload and onDeactivate only pass through
 * to the base class.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.DataTools;
import unnamed.AbstractDirectory;
import unnamed.Table;
import unnamed.ValueBuilder;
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

    public String getTitle()
    {
        return "A5NH";
    }

    @Override
    public void reload()
    {
        super.reload();
    }

    public ValueModule createRow()
    {
        return new Annex5Form(getContext());
    }

    public int getCount()
    {
        return getRowCount();
    }

    @Override
    public void onDeactivate()
    {
        super.onDeactivate();
    }

    @Override
    public boolean isModified()
    {
        return false;
    }

    @Override
    public Table createTable(boolean cacheMode)
    {
        // The 12 matches the column indices 0 to 11 added below. The middle columns, indices 3 to
        // 10, are the ones added with the extra true flag.
        ValueBuilder csb = new ValueBuilder(this, cacheMode, 12, Annex5Fields.keyColumn, true, 5);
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
        return buildTable(csb);
    }

    public int getColumnCount()
    {
        return 5;
    }

    @Override
    public void setupRow(ValueModule vm, int rowIndex, boolean forced)
    {
        // The cast assumes every row came from createRow, so any other ValueModule throws
        // ClassCastException. The forced flag is not used.
        Annex5Form a5f = (Annex5Form)vm;
        a5f.setupRow(getTable(), rowIndex);
    }

    @Override
    public boolean isUpdating()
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

            if (row.isUpdating()) {
                // index is raised before the call, so only updating rows get numbers, counting
                // from 1 in row order. With rows 0 and 2 updating they get 1 and 2, and their
                // labels are joined with no separator.
                sb.append(row.getRowLabel(++index));
            }
        }

        return sb.toString();
    }

    public boolean needsManagementStatement()
    {
        // True when either checked amount is non-zero: 0.0 and 150.0 gives true, while 0.0 and 0.0
        // gives false.
        return DataTools.getDouble(getDecimalValue(Annex5Fields.firstCheckedAmount)) != 0.0 || DataTools.getDouble(getDecimalValue(Annex5Fields.secondCheckedAmount)) != 0.0;
    }

    public boolean hasHighMaintenanceCosts()
    {
        // Stops at the first row with a large amount, and an empty directory gives false.
        Iterator it = rowIterator();

        while (it.hasNext()) {
            Annex5Form a5f = (Annex5Form) it.next();
            if (a5f.hasLargeAmount())
                return true;
        }

        return false;
    }

    @Override
    public EntryCursor createCursor(int colIndex)
    {
        // colIndex is ignored, so every column gets a new adapter over the whole directory.
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createCollection()
    {
        return new DirectoryCollection(this);
    }
}
