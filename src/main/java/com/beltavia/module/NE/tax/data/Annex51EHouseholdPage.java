/*
 * Directory whose entries are SpouseOutsideCantonPage objects, shown in an overview table keyed by
 * HFieldKeys. createRow creates the entries, and setupRow gives each one its table row to link.
 * buildSummary joins the labels of the entries whose isUpdating is true. needsManagementStatement
 * reads the directory's two revenue totals, and hasHighMaintenanceCosts asks each entry about its
 * amounts.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.AbstractDirectory;
import unnamed.AbstractRowSelectionHandler;
import unnamed.DataTools;
import unnamed.DirectoryCollection;
import unnamed.EntryCursor;
import unnamed.ModelChangeAdapter;
import unnamed.Table;
import unnamed.ValueBuilder;
import unnamed.ValueModule;

/**
 * Annex 5.1 of the spouse, real estate outside the canton (A51EHH): the directory of the A51EH pages.
 */
public final class Annex51EHouseholdPage extends AbstractDirectory {

    public Annex51EHouseholdPage(TaxData data) {
        super(data, (byte) 34);
    }

    public String getTitle() {
        return "A51EHH";
    }

    public ValueModule createRow() {
        return new SpouseOutsideCantonPage(getContext());
    }

    public int getCount() {
        return getRowCount();
    }

    @Override
    public Table createTable(boolean replace) {
        // 11 matches the columns added below, indexes 0 to 10, each filled once.
        ValueBuilder tb = new ValueBuilder(this, replace, 11, HFieldKeys.horsCanton, true, 5);
        tb.addColumn(0, HFieldKeys.pageImpression);
        tb.addColumn(1, HFieldKeys.canton);
        tb.addColumn(2, HFieldKeys.commune);
        tb.addColumn(3, HFieldKeys.revenueLoyers, true);
        tb.addColumn(4, HFieldKeys.revenueAutres, true);
        tb.addColumn(5, HFieldKeys.rendementBrut, true);
        tb.addColumn(6, HFieldKeys.fraisEntretien, true);
        tb.addColumn(7, HFieldKeys.rendementNet, true);
        tb.addColumn(8, HFieldKeys.valeurComptable, true);
        tb.addColumn(9, HFieldKeys.amortissement, true);
        tb.addColumn(10, HFieldKeys.txClipboard);
        return buildTable(tb);
    }

    /**
     * The cast holds for entries made by createRow. index is the table row the entry links to, and
     * selected is ignored.
     */
    @Override
    public void setupRow(ValueModule row, int index, boolean selected) {
        ((SpouseOutsideCantonPage) row).setupRow(getTable(), index);
    }

    @Override
    public String buildSummary() {
        StringBuffer sb = new StringBuffer();
        // Only entries that are updating advance the counter, so skipped entries leave no gap. If
        // entries 0 and 2 are updating and entry 1 is not, they get labels 1 and 2.
        int page = 0;
        for (int i = 0; i < getRowCount(); i++) {
            SpouseOutsideCantonPage entry = (SpouseOutsideCantonPage) getRow(i);
            if (entry.isUpdating()) {
                page++;
                sb.append(entry.getRowLabel(page));
            }
        }
        return sb.toString();
    }

    /**
     * @return true if rents or other revenues are declared, which need the
     *         statement of the property management
     */
    public boolean needsManagementStatement() {
        // Either nonzero total is enough, and negative totals also count. Only when both are
        // exactly 0 is the result false.
        return DataTools.getDouble(getDecimalValue(HFieldKeys.revenueLoyersTot)) != 0
            || DataTools.getDouble(getDecimalValue(HFieldKeys.revenueAutresTot)) != 0;
    }

    /**
     * @return true if an entry declares maintenance costs above CHF 5'000
     */
    public boolean hasHighMaintenanceCosts() {
        // Stops at the first entry that reports a large amount. An empty directory yields false.
        Iterator it = rowIterator();
        while (it.hasNext()) {
            if (((SpouseOutsideCantonPage) it.next()).hasLargeAmount()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public EntryCursor createCursor(int type) {
        // type is ignored, so each call returns a new ModelChangeAdapter on this directory.
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createCollection() {
        // Each call returns a new DirectoryCollection over this directory.
        return new DirectoryCollection(this);
    }
}
