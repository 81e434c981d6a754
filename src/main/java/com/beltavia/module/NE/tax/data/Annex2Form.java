package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.ImportableFromDC;
import unnamed.ModelState;
import unnamed.ValueModule;

/**
 * Annex 2 (BA): professional expenses, life insurance and pension.
 */
public class Annex2Form extends ValueModule implements ImportableFromDC {

    private TaxData taxData;

    public Annex2Form(TaxData taxData) {
        super(taxData, (byte) 4);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "BA";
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
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(DeductionFields.textField013));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(DeductionFields.textField014));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(DeductionFields.textField015));
        pt.attachChangeListener((AbstractValue2) pt.getNameAddressStField(), getValue(DeductionFields.textField000));
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new Annex2ReportBuilder(this, this, taxData.getPersonalDetails());
    }

    /**
     * @return true if the assistant step of the given entry applies to this
     *         single-page form
     */
    public boolean isValidEntry(int entryIndex, int containerIndex) {
        return entryIndex <= 0;
    }

    /**
     * Takes over the values of last year's form.
     */
    public void importFromDC(ValueModule source, ModelState state) {
        if (source != null) {
            absorb(source);
        }
    }
}
