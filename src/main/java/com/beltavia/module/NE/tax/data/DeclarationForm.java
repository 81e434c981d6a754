package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.ValueModule;

/**
 * The main declaration form (GH).
 */
public class DeclarationForm extends ValueModule {

    private TaxData taxData;

    public DeclarationForm(TaxData taxData) {
        super(taxData, (byte) 2);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "GH";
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
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), getValue(DeclarationFieldSet.idPart1));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), getValue(DeclarationFieldSet.idPart2));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), getValue(DeclarationFieldSet.idPart3));
        pt.attachChangeListener((AbstractValue2) pt.getNameAddressStField(), getValue(DeclarationFieldSet.name));
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new DeclarationSheet(this, this, taxData.getPersonalDetails());
    }

    /**
     * @return true if the assistant step of the given entry applies to this
     *         single-page form
     */
    public boolean isValidEntry(int entryIndex, int containerIndex) {
        return entryIndex <= 0;
    }
}
