/*
 * Derives three output amounts from a constant base amount and up to three rate fields of its
 * owner, using one of two parallel field sets chosen in the constructor. Empty outputs are first
 * filled with the default base amount. The class then listens to the three rate fields and
 * recomputes through recalculate on every change, which also calls clear(0, 0) on two target
 * tables.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.BlankValue;
import unnamed.DataTools;
import unnamed.ExpenseItem;
import unnamed.RoundedNumber;
import unnamed.Table;

class DerivedAmounts implements PropertyChangeListener {
    private ExpenseItem        calc;
    private BlankValue         base1;
    private BlankValue         base2;
    private RoundedNumber      rate1;
    private RoundedNumber      rate2;
    private RoundedNumber      rate3;
    private Table              target1;
    private Table              target2;
    private RoundedNumber      out1;
    private RoundedNumber      out2;
    private RoundedNumber      out3;
    /**
     * Only read in the constructor to bind the field set; recalculate works solely on the fields
     * copied from it.
     */
    final BaBerufskostenPauschalFunction owner;

    public DerivedAmounts(BaBerufskostenPauschalFunction owner, boolean useBase) {
        this.owner = owner;
        calc = ExpenseItem.getDefault();

        // Bind the fields of the selected scenario
        if (useBase) {
            base1 = owner.base1;
            base2 = owner.base2;
            rate1 = owner.rate1;
            target1 = owner.getTable(DeductionFields.table004);
            target2 = owner.getTable(DeductionFields.table005);
            rate2 = owner.rate2;
            rate3 = owner.rate3;
            out1 = owner.out1;
            out2 = owner.out2;
            out3 = owner.out3;
        } else {
            base1 = owner.altBase1;
            base2 = owner.altBase2;
            rate1 = owner.altRate1;
            target1 = owner.getTable(DeductionFields.table006);
            target2 = owner.getTable(DeductionFields.table007);
            rate2 = owner.altRate2;
            rate3 = owner.altRate3;
            out1 = owner.altOut1;
            out2 = owner.altOut2;
            out3 = owner.altOut3;
        }

        // The order matters: outputs are seeded before listeners are attached, and recalculate
        // runs last so the first result reflects the current rates.
        resetIfEmpty();
        registerListeners();
        recalculate();
    }

    private void resetIfEmpty() {
        if (out1.isEmpty())
            out1.setRawDouble(calc.getBaseAmount());
        if (out2.isEmpty())
            out2.setRawDouble(calc.getBaseAmount());
        if (out3.isEmpty())
            out3.setRawDouble(calc.getBaseAmount());
    }

    private void registerListeners() {
        rate1.addValueListener(this);
        rate2.addValueListener(this);
        rate3.addValueListener(this);
    }

    private void unregisterListeners() {
        rate1.removeValueListener(this);
        rate2.removeValueListener(this);
        rate3.removeValueListener(this);
    }

    private boolean allZero() {
        return DataTools.getDouble(rate1) == 0 && DataTools.getDouble(rate2) == 0
            && DataTools.getDouble(rate3) == 0;
    }

    private void clearResult(Table dest) {
        dest.clear(0, 0);
    }

    void recalculate() {
        // Listeners are removed while outputs are written and added again at the end, so writes
        // made here do not call propertyChange and re-enter recalculate.
        unregisterListeners();

        // Choose the base amount
        boolean constRate1 = DataTools.getBoolean(base1) || DataTools.getBoolean(base2);
        // If either flag field is true, the alternate amount is used; otherwise the base amount
        // applies.
        double constantRate = constRate1 ? calc.getAltAmount() : calc.getBaseAmount();

        if (allZero()) {
            // When Rate1-3 not set, all model results are the same and there is no calc detail
            out1.setRawDouble(constantRate);
            out2.setRawDouble(constantRate);
            out3.setRawDouble(constantRate);
            clearResult(target1);
            clearResult(target2);
        } else {
            // Each later output subtracts one more rate from the constant, and rate3 only matters
            // for the all-zero test. With constant 2000, rate1 500 and rate2 1800, the outputs are
            // 2000, 1500 and max(0, -300) = 0.
            double r1 = constantRate;
            double r2 = constantRate - DataTools.getDouble(rate1);
            double r3 = constantRate - (DataTools.getDouble(rate1) + DataTools.getDouble(rate2));

            // Set the computed outputs
            out1.setRawDouble(Math.max(0, r1));
            out2.setRawDouble(Math.max(0, r2));
            out3.setRawDouble(Math.max(0, r3));

            // Clear the table outputs
            clearResult(target1);
            clearResult(target2);
        }

        registerListeners();
    }

    public void propertyChange(PropertyChangeEvent event) {
        recalculate();
    }
}
