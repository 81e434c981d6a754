package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.ImportableFromDC;
import unnamed.ModelState;
import unnamed.ValueModule;

/**
 * Header of annex 5.1, commercial real estate (A51C), above its A51CNH and A51CHH pages.
 */
public class Annex51CommercialPage extends ValueModule implements ImportableFromDC {

    private TaxData taxData;

    public Annex51CommercialPage(TaxData taxData) {
        super(taxData, (byte) 29);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "A51C";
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
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(Annex51CommercialFields.refNr1));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(Annex51CommercialFields.refNr2));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(Annex51CommercialFields.refNr3));
        pt.attachChangeListener((AbstractValue2) pt.getNameField(), getValue(Annex51CommercialFields.nom));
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
