package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AbstractValue2;
import unnamed.DateTaxTools;
import unnamed.DateValue;
import unnamed.ReferenceItem;
import unnamed.RoundedNumber;
import unnamed.ValueModule;

/**
 * Module 25 (SB): the tax computation page. Its {@link YieldCalculator} computes the cantonal,
 * communal and federal taxes and the church contribution from the taxable and rate-determining
 * income and wealth of the main declaration form (GH), the personal data (partner, confessions, municipality, tax period) and the tax-rate data.
 */
public class Module25Page extends ValueModule implements PropertyChangeListener {

    private TaxData taxData;

    /** Days of tax liability in the tax year (360 a year). */
    RoundedNumber monthsField;
    /** Confession of the taxpayer and of the spouse (list index). */
    CountField statusFieldA;
    CountField statusFieldB;
    /** Persons taxed together for the cantonal and the federal tax (1 or 2). */
    CountField countFieldA;
    CountField countFieldB;
    /** Marital status, tax period start and tax municipality of the personal data. */
    AbstractValue2 extraField;
    AbstractValue2 thirdField;
    AbstractValue2 codeField;

    private DateValue periodStart;
    private DateValue periodEnd;
    private YieldCalculator calculator;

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

    /**
     * Returns the amount field of this page with the given key.
     */
    public RoundedNumber getField(ReferenceItem key) {
        return getDecimalValue(key);
    }

    /**
     * Rounds a tax amount to 5 centimes.
     */
    public static double roundAmount(double amount) {
        // Multiplying by 20 rounds to twentieths. For example, 12.37 × 20 = 247.4, which rounds to
        // 247, and 247 / 20 = 12.35. A half rounds up, so 12.375 gives 12.40.
        return Math.round(amount * 20.0) / 20.0;
    }

    /**
     * Links the page to the personal data and starts the tax computation (once).
     */
    @Override
    public void removeSelected() {
        // A second call returns at once, so the period listeners and the connections are added
        // only once.
        if (calculator != null) {
            return;
        }
        PersonalTaxForm person = taxData.getPersonalDetails();
        monthsField = getField(YieldFieldKeys.keyDays);
        statusFieldA = new CountField(person.getKonfessionSt());
        statusFieldB = new CountField(person.getKonfessionEg());
        countFieldA = new CountField(person.getHasPartner());
        // Both counts read the same has-partner box, so the cantonal and the federal computation
        // always count the same persons.
        countFieldB = new CountField(person.getHasPartner());
        extraField = person.getZivilstand();
        thirdField = person.getSteuerVon();
        codeField = person.getSteuergemeindeOrt();
        // Same value as thirdField; both come from getSteuerVon.
        periodStart = person.getSteuerVon();
        periodEnd = person.getSteuerBis();
        // These listeners keep the day count in step with the tax period. updateDays needs
        // monthsField, which is set above.
        periodStart.addValueListener(this);
        periodEnd.addValueListener(this);
        updateDays();
        // the taxable and rate-determining amounts come from the main declaration form
        DeclarationForm declaration = taxData.getDeclaration();
        getField(YieldFieldKeys.keyAmountA1).connectTo(declaration.getDecimalValue(DeclarationFieldSet.taxableIncome));
        getField(YieldFieldKeys.keyAmountA2).connectTo(declaration.getDecimalValue(DeclarationFieldSet.rateIncome));
        getField(YieldFieldKeys.keyAmountC1).connectTo(declaration.getDecimalValue(DeclarationFieldSet.taxableWealth));
        getField(YieldFieldKeys.keyAmountC2).connectTo(declaration.getDecimalValue(DeclarationFieldSet.rateWealth));
        // The B amounts take the same taxable and rate-determining income as A1 and A2.
        getField(YieldFieldKeys.keyAmountB1).connectTo(declaration.getDecimalValue(DeclarationFieldSet.taxableIncome));
        getField(YieldFieldKeys.keyAmountB2).connectTo(declaration.getDecimalValue(DeclarationFieldSet.rateIncome));
        // Built last, after every field it reads is set and connected. A non-null calculator also
        // marks the page as already linked.
        calculator = new YieldCalculator(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateDays();
    }

    // Days of liability from the tax period of the personal data; a whole year when it is not set.
    private void updateDays() {
        int days = 360;
        // Only a complete period is counted. If either date is missing, a full 360-day year stays.
        if (!periodStart.isEmpty() && !periodEnd.isEmpty()) {
            days = DateTaxTools.countTaxDaysForBasis(periodStart.getDate(), periodEnd.getDate(), 360);
        }
        monthsField.setRawDouble(days);
    }
}
