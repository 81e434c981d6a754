/*
 * Directory page whose rows are HcModule entries, shown through a six-column table built from
 * VhcFieldSet. Rows need no extra wiring, so setupRow does nothing, and the cursor and collection
 * are the generic directory adapters bound to this page.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractDirectory;
import unnamed.AbstractRowSelectionHandler;
import unnamed.DirectoryCollection;
import unnamed.EntryCursor;
import unnamed.ModelChangeAdapter;
import unnamed.Table;
import unnamed.ValueBuilder;
import unnamed.TaxContextMarker;
import unnamed.ValueModule;

public final class ContributionPage extends AbstractDirectory implements TaxContextMarker {

    private TaxData taxData;

    public ContributionPage(TaxData data) {
        super(data, (byte) 17);
        taxData = data;

    }

    public String getTitle() {
        return "VHC";
    }

    public ValueModule createRow() {
        return new HcModule(getContext());
    }

    public int getCount() {
        return getRowCount();
    }

    @Override
    public Table createTable(boolean hasIndex) {
        // The column count 6 matches the six addColumn calls below, indices 0 to 5; a column added
        // here needs both the count and a new index.
        ValueBuilder tb = new ValueBuilder(this, hasIndex, 6, VhcFieldSet.table000, true,
                                           5);

        tb.addColumn(0, VhcFieldSet.cb000);
        tb.addColumn(1, VhcFieldSet.cb001);
        tb.addColumn(2, VhcFieldSet.li000);
        tb.addColumn(3, VhcFieldSet.li001);
        tb.addColumn(4, VhcFieldSet.tx000);
        tb.addColumn(5, VhcFieldSet.txClipboard);

        return buildTable(tb);
    }

    public int getColumnCount() {
        return 5;
    }

    @Override
    public void setupRow(ValueModule row, int count, boolean updateSort) {}

    @Override
    public EntryCursor createCursor(int count) {
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createCollection() {
        return new DirectoryCollection(this);
    }

}
