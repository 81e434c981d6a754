package com.beltavia.module.NE.tax.data;

import unnamed.AbstractChecker;
import unnamed.AbstractValue2;

class RequiredFieldRule extends AbstractChecker {

	final FormOwner owner;

	RequiredFieldRule(FormOwner owner, AbstractValue2[] fields) {
		super(fields);
		this.owner = owner;
	}

	public boolean isChanged() {
		if (!owner.isFieldSet(FormFieldKeys.mandatoryEntry)) {
			return false;
		}
		// when the option is set, its dependent entry is required as well
		if (owner.isFieldSet(FormFieldKeys.optionFlag)) {
			if (!owner.isFieldSet(FormFieldKeys.optionDependent)) {
				return false;
			}
		}
		return true;
	}
}
