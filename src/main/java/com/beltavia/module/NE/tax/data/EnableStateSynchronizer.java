/*
 * Keeps two target fields following a selection field: on each change of the source, both targets
 * receive the same flag through updateModified.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AbstractValue2;
import unnamed.SelectableValue;

class EnableStateSynchronizer implements PropertyChangeListener {

    private SelectableValue sourceField;
    private AbstractValue2 targetA;
    private AbstractValue2 targetB;
    final PersonalTaxForm owner;

    public EnableStateSynchronizer(PersonalTaxForm owner, SelectableValue source, SelectableValue targetA, SelectableValue targetB) {
        this.owner = owner;
        this.sourceField = source;
        this.targetA = targetA;
        this.targetB = targetB;

        sourceField.addValueListener(this);
        // Called once at construction so the targets match the source before any change event
        // arrives.
        updateEnabledState();
    }

    // both targets follow whether the first list entry is selected in the source
    private void updateEnabledState() {
        boolean enable = sourceField.getListIndex() == 1;
        // Any list index other than 1, including no selection, passes false to both targets.
        targetA.updateModified(enable, false);
        targetB.updateModified(enable, false);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }
}
