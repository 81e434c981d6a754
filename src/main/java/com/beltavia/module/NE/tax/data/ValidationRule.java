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
        if (!owner.hasValue(Form51Definitions.listLi000))
            return false;

        if (owner.hasValue(Form51Definitions.checkboxCb000))
            return owner.hasValue(Form51Definitions.listLi001);

        return true;
    }
}
