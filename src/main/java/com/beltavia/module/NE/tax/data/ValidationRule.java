/*
 * Decides whether an Annex51Page counts as changed from three of its fields. With no A003 value it
 * is unchanged, A003 without A001 means changed, and A003 with A001 counts as changed only if A004
 * is also set.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractChecker;
import unnamed.AbstractValue2;

class ValidationRule extends AbstractChecker {
    final Annex51Page owner;

    ValidationRule(Annex51Page parent, AbstractValue2[] fields)
    {
        super(fields);
        owner = parent;
    }

    public boolean isChanged()
    {
        if (!owner.hasValue(Annex51Fields.fieldA003.getName()))
            return false;

        if (owner.hasValue(Annex51Fields.fieldA001.getName()))
            return owner.hasValue(Annex51Fields.fieldA004.getName());

        return true;
    }
}
