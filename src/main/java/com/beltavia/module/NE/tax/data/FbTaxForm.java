package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.ValueModule;

/**
 * The additional questions (FB).
 */
public class FbTaxForm extends ValueModule {

    private TaxData taxData;

    public FbTaxForm(TaxData taxData) {
        super(taxData, (byte) 23);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "FB";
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
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(FBFields.tx001));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(FBFields.tx002));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(FBFields.tx003));
        pt.attachChangeListener((AbstractValue2) pt.getNameAddressStField(), getValue(FBFields.tx000));
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new QuestionsPage(this, this, taxData.getPersonalDetails());
    }
}
