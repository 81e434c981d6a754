package com.beltavia.module.NE.tax.data;

import unnamed.ValueModule;

/**
 * Module 25 (SB): the tax computation page.
 */
public class Module25Page extends ValueModule {

    private TaxData taxData;

    public Module25Page(TaxData taxData) {
        super(taxData, (byte) 25);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "SB";
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // no field of this form depends on the read-only state
    }

    @Override
    public void setChanged(boolean changed) {
        // no field of this form depends on the changed state
    }
}
