package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeListener;

import unnamed.AbstractValue2;
import unnamed.BlankValue;
import unnamed.DataTools;
import unnamed.SelectableValue;

/**
 * A value of the personal data read as a number by the tax computation: the selected index
 * of a list (e.g. the confession), or the number of persons taxed together (1, or 2 when the
 * "has partner" box is checked).
 */
final class CountField {
    private final AbstractValue2 value;

    CountField(AbstractValue2 value) {
        this.value = value;
    }

    void addValueListener(PropertyChangeListener listener) {
        value.addValueListener(listener);
    }

    /**
     * An unchecked box counts 1 person and a checked one 2. An empty list gives 0, not its list
     * index. Any other value is read as a number and cut to an integer, e.g. 2.7 gives 2.
     */
    int getCount() {
        if (value instanceof BlankValue) {
            return DataTools.getBoolean((BlankValue) value) ? 2 : 1;
        }
        if (value instanceof SelectableValue) {
            return value.isEmpty() ? 0 : ((SelectableValue) value).getListIndex();
        }
        return (int) DataTools.getDoubleValue(value);
    }
}
