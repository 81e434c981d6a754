package com.beltavia.module.NE.tax.data;

import unnamed.ValueModule;

/**
 * The partner page (PP).
 */
public class PartnerPage extends ValueModule {

    private TaxData taxData;

    public PartnerPage(TaxData taxData) {
        super(taxData, (byte) 13);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "PP";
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
     * @return true if the assistant step of the given entry applies to this
     *         single-page form
     */
    public boolean isValidEntry(int entryIndex, int containerIndex) {
        // The form has a single step: entry 0 and any negative index are accepted. containerIndex
        // is not used.
        return entryIndex <= 0;
    }
}
