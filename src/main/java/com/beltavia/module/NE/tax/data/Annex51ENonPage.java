/*
 * Directory of Annex51SpouseForm entries, with an overview table keyed by TaxFieldDefinitions.
 * createRow supplies new entries, and setupRow passes each entry the table and its row index so it
 * can link its own values. buildSummary concatenates the row labels of the entries that report
 * isUpdating, numbering them from 1. needsManagementStatement checks the two revenue totals, and
 * hasHighMaintenanceCosts delegates to each entry's hasLargeAmount.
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
 * Annex 5.1 of the spouse, real estate in Neuch\u00e2tel (A51ENH): the directory of the A51EN pages.
 */
public final class Annex51ENonPage extends AbstractDirectory {

    public Annex51ENonPage(TaxData data) {
        super(data, (byte) 33);
    }

    public String getTitle() {
        return "A51ENH";
    }

    public ValueModule createRow() {
        return new Annex51SpouseForm(getContext());
    }

    public int getCount() {
        return getRowCount();
    }

    @Override
    public Table createTable(boolean replace) {
        // The column count 11 equals the columns added below, indexes 0 to 10.
        ValueBuilder tb = new ValueBuilder(this, replace, 11, TaxFieldDefinitions.neuchatelTable, true, 5);
        tb.addColumn(0, TaxFieldDefinitions.nrPageImpression);
        tb.addColumn(1, TaxFieldDefinitions.txCantonPays);
        tb.addColumn(2, TaxFieldDefinitions.liCommune);
        tb.addColumn(3, TaxFieldDefinitions.nrRevenueLoyers, true);
        tb.addColumn(4, TaxFieldDefinitions.nrRevenueAutres, true);
        tb.addColumn(5, TaxFieldDefinitions.nrRendementBrut, true);
        tb.addColumn(6, TaxFieldDefinitions.nrFraisEntretien, true);
        tb.addColumn(7, TaxFieldDefinitions.nrRendementNet, true);
        tb.addColumn(8, TaxFieldDefinitions.nrValeurComptable, true);
        tb.addColumn(9, TaxFieldDefinitions.nrAmortissement, true);
        tb.addColumn(10, TaxFieldDefinitions.txClipboard);
        return buildTable(tb);
    }

    /**
     * Every row is expected to be an Annex51SpouseForm, as createRow creates. The selected flag
     * plays no part.
     */
    @Override
    public void setupRow(ValueModule row, int index, boolean selected) {
        ((Annex51SpouseForm) row).setupRow(getTable(), index);
    }

    @Override
    public String buildSummary() {
        StringBuffer sb = new StringBuffer();
        // Counts only entries that are updating, so the numbering stays continuous. With three
        // entries where only the first and third update, the labels use 1 and 2.
        int page = 0;
        for (int i = 0; i < getRowCount(); i++) {
            Annex51SpouseForm entry = (Annex51SpouseForm) getRow(i);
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
        // True when either total is nonzero, including a negative one. Both must be exactly 0 for
        // false.
        return DataTools.getDouble(getDecimalValue(TaxFieldDefinitions.nrRevenueLoyersTot)) != 0
            || DataTools.getDouble(getDecimalValue(TaxFieldDefinitions.nrRevenueAutresTot)) != 0;
    }

    /**
     * @return true if an entry declares maintenance costs above CHF 5'000
     */
    public boolean hasHighMaintenanceCosts() {
        // Returns at the first entry whose hasLargeAmount is true. With no entries, the loop never
        // runs and the result is false.
        Iterator it = rowIterator();
        while (it.hasNext()) {
            if (((Annex51SpouseForm) it.next()).hasLargeAmount()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public EntryCursor createCursor(int type) {
        // The type argument is not used, so each call builds a new adapter on this directory.
        return new ModelChangeAdapter(this);
    }

    @Override
    public AbstractRowSelectionHandler createCollection() {
        // A new DirectoryCollection over this directory is returned on every call.
        return new DirectoryCollection(this);
    }
}
