package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.ValueModule;

/**
 * Module 16 (AK): costs of illness and accident.
 */
public class Module16Page extends ValueModule {

    private TaxData taxData;

    public Module16Page(TaxData taxData) {
        super(taxData, (byte) 16);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "AK";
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
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(CostFields.textField013));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(CostFields.textField014));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(CostFields.textField015));
        pt.attachChangeListener((AbstractValue2) pt.getNameAddressStField(), getValue(CostFields.textField000));
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new Annex4Sheet(this, this, taxData.getPersonalDetails());
    }

    /**
     * @return true if the assistant step of the given entry applies to this
     *         single-page form
     */
    public boolean isValidEntry(int entryIndex, int containerIndex) {
        return entryIndex <= 0;
    }
}
