package com.beltavia.module.NE.tax.data;

import com.beltavia.tm.model.CH.ICHKursliste;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.Holding;
import unnamed.Table;
import unnamed.TaxRowWriter2;
import unnamed.ImportableFromDC;
import unnamed.ModelState;
import unnamed.ValueModule;

/**
 * Annex 8 (D1): the flat-rate tax credit for foreign dividends and interest
 * (DA-1), with its table of securities.
 */
public class D1TaxForm extends ValueModule implements ImportableFromDC {

    private TaxData taxData;
    private TaxRowWriter2 table;

    public D1TaxForm(TaxData taxData) {
        super(taxData, (byte) 5);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "D1";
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
        // Ties the form's identifying fields and its name/address field to the values of the
        // personal data that hold them.
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(D1Fields.tx013));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(D1Fields.tx014));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(D1Fields.tx015));
        pt.attachChangeListener((AbstractValue2) pt.getNameAddressStField(), getValue(D1Fields.tx000));
    }

    /**
     * Creates the writer of the securities table.
     */
    @Override
    public void onDeactivate() {
        // getHolding, setTable and setKursliste all use this writer, so they must not be called
        // before onDeactivate has run.
        table = new TaxRowWriter2(this, (Table) getValue(D1Fields.table000));
    }

    /**
     * @return true if the securities table has entries
     */
    @Override
    public boolean isUpdating() {
        // Only the securities table decides this; the other fields of the form are not looked at.
        return !getValue(D1Fields.table000).isEmpty();
    }

    /**
     * @return the security of the selected table row
     */
    public Holding getHolding() {
        return table.disposeHandlers();
    }

    /**
     * Writes the given security into the selected table row.
     */
    public void setTable(Holding holding) {
        table.setResult(holding);
    }

    public void setKursliste(ICHKursliste kl) {
        table.setKursliste(kl);
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new Annex8Sheet(this, this, taxData.getPersonalDetails());
    }

    /**
     * Takes over the values of last year's form.
     */
    public void importFromDC(ValueModule source, ModelState state) {
        // Without last year's form, the current values stay as they are.
        if (source != null) {
            absorb(source);
        }
    }
}
