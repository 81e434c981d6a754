package com.beltavia.module.NE.tax.data;

import unnamed.AbstractChecker;
import unnamed.AbstractValue2;
import unnamed.ValueModule;

/**
 * Condition of an annex 5 or 5.1 page: the name of the canton or country of
 * the building is filled in, and for a building in a canton also its commune.
 * The values are the canton check box, the canton or country name and the
 * commune.
 */
class SecondPageCondition extends AbstractChecker {

    final ValueModule owner;

    SecondPageCondition(ValueModule owner, AbstractValue2[] fields) {
        super(fields);
        this.owner = owner;
    }

    public boolean isChanged() {
        AbstractValue2[] fields = getCandidates();
        if (isEmptyValue(fields[1])) {
            return false;
        }
        if (!isEmptyValue(fields[0])) {
            return !isEmptyValue(fields[2]);
        }
        return true;
    }
}
