package com.beltavia.module.NE.tax.data;

import unnamed.AbstractChecker;
import unnamed.AbstractValue2;
import unnamed.ValueModule;

/**
 * Condition of an annex 5 page: one of the given check boxes (e.g. "the
 * building is older than 10 years: yes / no") is checked.
 */
class FirstPageCondition extends AbstractChecker {

    final ValueModule owner;

    FirstPageCondition(ValueModule owner, AbstractValue2[] fields) {
        super(fields);
        this.owner = owner;
    }

    public boolean isChanged() {
        AbstractValue2[] fields = getCandidates();
        for (int i = 0; i < fields.length; i++) {
            if (!isEmptyValue(fields[i])) {
                return true;
            }
        }
        return false;
    }
}
