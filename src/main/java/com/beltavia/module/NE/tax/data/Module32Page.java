package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.ValueModule;

/**
 * Header of annex 5.1 of the spouse (A51E), above its A51ENH and A51EHH pages.
 */
public class Module32Page extends ValueModule {

    private TaxData taxData;

    public Module32Page(TaxData taxData) {
        super(taxData, (byte) 32);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "A51E";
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
        // Ties the header's reference and name fields to the personal data. The name comes from
        // getNameField, not from the name/address field that D1 uses.
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(HeaderFieldKeys.refNr1));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(HeaderFieldKeys.refNr2));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(HeaderFieldKeys.refNr3));
        pt.attachChangeListener((AbstractValue2) pt.getNameField(), getValue(HeaderFieldKeys.nom));
    }
}
