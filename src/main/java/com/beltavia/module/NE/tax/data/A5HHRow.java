package com.beltavia.module.NE.tax.data;

import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.Annex5Record;
import unnamed.DataTools;
import unnamed.DirectoryEntry;
import unnamed.FormExporter;
import unnamed.SyncValues;
import unnamed.Table;
import unnamed.TaxDefaults;

/**
 * One page of annex 5 for a private building outside the canton (A5H): an
 * entry of the {@link A5HHTable}.
 */
public class A5HHRow extends DirectoryEntry {

    protected TaxData taxData;

    public A5HHRow(AbstractTaxData data) {
        super(data, (byte) -2);
        taxData = (TaxData) data;
    }

    public String getTitle() {
        return "A5H";
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // no field of this form depends on the read-only state
    }

    @Override
    public void setChanged(boolean changed) {
        // no field of this form depends on the changed state
    }

    /**
     * Links the identifying fields to the personal data.
     */
    @Override
    public void removeSelected() {
        PersonalTaxForm pt = taxData.getPersonalDetails();
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(A5HRowFields.idPart1));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(A5HRowFields.idPart2));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(A5HRowFields.idPart3));
        pt.attachChangeListener((AbstractValue2) pt.getTaxpayerReference(), getValue(A5HRowFields.taxpayerReference));
    }

    /**
     * Offers the cantons other than Neuch\u00e2tel for the location.
     */
    @Override
    public void onDeactivate() {
        getComboValue(A5HRowFields.cantonName).setOptions(TaxDefaults.CANTONS_WITHOUT_NE, null);
    }

    /**
     * Links the page number and the location of this page to its row of the
     * overview table.
     */
    public void setupRow(Table table, int row) {
        new SyncValues(table.getCell(row, A5HHFieldKeys.col0), getValue(A5HRowFields.recordNumber));
        new SyncValues(table.getCell(row, A5HHFieldKeys.col1), getValue(A5HRowFields.cantonName));
        new SyncValues(table.getCell(row, A5HHFieldKeys.col2), getValue(A5HRowFields.commune));
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new Annex5Record(this, taxData.getPersonalDetails(), 1, 2);
    }

    /**
     * @return the barcode block of this page, numbered as given
     */
    public String getRowLabel(int row) {
        return new Annex5Record(this, taxData.getPersonalDetails(), row, 2).buildXml();
    }

    /**
     * @return true if a maintenance cost of this building is above CHF 5'000
     */
    public boolean hasLargeAmount() {
        Table table = getTableValue(A5HRowFields.maintenanceTable);
        for (int row = 0; row < table.getRowCount(); row++) {
            if (DataTools.getDouble((unnamed.RoundedNumber) table.getCell(row, A5HRowFields.amountColumn)) > 5000.0) {
                return true;
            }
        }
        return false;
    }
}
