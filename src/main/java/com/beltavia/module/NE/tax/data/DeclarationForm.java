package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.ImportableFromDC;
import unnamed.Messages;
import unnamed.ModelState;
import unnamed.RoundedNumber;
import unnamed.ValueModule;

/**
 * The main declaration form (GH).
 */
public class DeclarationForm extends ValueModule implements ImportableFromDC {

    private TaxData taxData;

    /** Taxable income. */
    public RoundedNumber fieldA;
    /** Income determining the rate. */
    public RoundedNumber fieldB;
    /** Taxable wealth. */
    public RoundedNumber fieldD;
    /** Wealth determining the rate. */
    public RoundedNumber fieldE;

    /** Keeps the children of the declaration in step with the children table. */
    private ChildrenTableSync childrenSync;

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
        fieldA = getDecimalValue(DeclarationFieldSet.taxableIncome);
        fieldB = getDecimalValue(DeclarationFieldSet.rateIncome);
        fieldD = getDecimalValue(DeclarationFieldSet.taxableWealth);
        fieldE = getDecimalValue(DeclarationFieldSet.rateWealth);
        // the children table exists once the GH page was read (or stored with the declaration)
        if (childrenSync == null && isTable(DeclarationFieldSet.childrenTable.getName())) {
            childrenSync = new ChildrenTableSync(this);
        }
    }

    /**
     * Returns the text of the given key of the main declaration form.
     */
    String translate(String key) {
        return Messages.getString("TaxData", "Declaration." + key + ".text");
    }

    /**
     * Looks up the results the barcode page shows.
     */
    @Override
    public void onDeactivate() {
        fieldA = getDecimalValue(DeclarationFieldSet.taxableIncome);
        fieldB = getDecimalValue(DeclarationFieldSet.rateIncome);
        fieldD = getDecimalValue(DeclarationFieldSet.taxableWealth);
        fieldE = getDecimalValue(DeclarationFieldSet.rateWealth);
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

    /**
     * Takes over the values of last year's form.
     */
    public void importFromDC(ValueModule source, ModelState state) {
        if (source != null) {
            absorb(source);
        }
    }
}
