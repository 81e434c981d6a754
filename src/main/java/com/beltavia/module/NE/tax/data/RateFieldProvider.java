/*
 * Supplies the rate, base, cap, limit and amount fields to the inherited rate logic by looking
 * each one up in the declaration of the tax data.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.Project;
import unnamed.RateFieldBase;
import unnamed.RoundedNumber;

class RateFieldProvider extends RateFieldBase {

    final TaxData data;

    public RateFieldProvider(TaxData data, Project proj) {
        super(data, proj);
        this.data = data;
    }

    @Override
    public RoundedNumber getRateField() {
        // Each getter resolves its field anew from getDeclaration on every call, so nothing is
        // held between calls.
        return data.getDeclaration().getDecimalValue(RateFields.rate);
    }

    @Override
    public RoundedNumber getBaseField() {
        return data.getDeclaration().getDecimalValue(RateFields.base);
    }

    @Override
    public RoundedNumber getCapField() {
        return data.getDeclaration().getDecimalValue(RateFields.cap);
    }

    @Override
    public RoundedNumber getLimitField() {
        return data.getDeclaration().getDecimalValue(RateFields.limit);
    }

    @Override
    public RoundedNumber getAmountField() {
        return data.getDeclaration().getDecimalValue(RateFields.amount);
    }

}
