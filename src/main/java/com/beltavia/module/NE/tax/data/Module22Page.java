package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.ValueModule;

/**
 * Module 22 (ZW).
 */
public class Module22Page extends ValueModule {

    private TaxData taxData;

    public Module22Page(TaxData taxData) {
        super(taxData, (byte) 22);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "ZW";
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
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(ZwFieldSet.tx013));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(ZwFieldSet.tx014));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(ZwFieldSet.tx015));
        pt.attachChangeListener((AbstractValue2) pt.getNameAddressStField(), getValue(ZwFieldSet.tx000));
    }
}
