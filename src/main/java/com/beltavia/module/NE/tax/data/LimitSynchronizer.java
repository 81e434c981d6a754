/*
 * Derives one deduction result from a count field. The constructor picks the external or the local
 * set of fields from the owner, listens to the count and recomputes at once. Each later change
 * repeats the calculation against the default canton settings.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.IntegerValue;
import unnamed.Canton;
import unnamed.RoundedNumber;

class LimitSynchronizer implements PropertyChangeListener {

    private Canton config;
    private IntegerValue sourceField;
    private RoundedNumber cappedField;
    private RoundedNumber baseField;
    private RoundedNumber resultField;
    final BaBerufskostenPauschalFunction owner;

    public LimitSynchronizer(BaBerufskostenPauschalFunction owner, boolean external) {
        this.owner = owner;
        config = Canton.getDefault();

        if (external) {
            sourceField = owner.getField(DeductionFields.externalCount);
            cappedField = owner.getField(DeductionFields.externalCapped);
            baseField = owner.externalBase;
            resultField = owner.externalResult;
        } else {
            sourceField = owner.getField(DeductionFields.localCount);
            cappedField = owner.getField(DeductionFields.localCapped);
            baseField = owner.localBase;
            resultField = owner.localResult;
        }

        sourceField.addChangeListener(this);
        recalculate();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        recalculate();
    }

    // limits the count, then derives the result and the result capped by the base value
    private void recalculate() {
        int effort = DataTools.getInt(sourceField);
        // A count above the maximum is clamped and written back to the field; if that write
        // notifies this listener again, the repeated pass finds the count within the limit and
        // writes nothing more.
        if (effort > config.getMaxAmount()) {
            effort = config.getMaxAmount();
            sourceField.setStoredValue(effort);
        }

        // Example with rate 3, cap 100 and base 80: a count of 40 gives 120, which is limited to
        // 100 for resultField and then to 80 for cappedField.
        double result = Math.min(effort * config.getRate(), config.getCap());
        DataTools.updateOrResetNumber(resultField, result);

        result = Math.min(result, DataTools.getDouble(baseField));
        DataTools.updateOrResetNumber(cappedField, result);
    }
}
