package com.beltavia.module.NE.tax.data;

import unnamed.AbstractChecker;
import unnamed.AbstractValue2;

/**
 * Fails while mandatoryEntry is empty.
 */
class RequiredFieldRule extends AbstractChecker {

	final CantonSheet owner;

	RequiredFieldRule(CantonSheet owner, AbstractValue2[] fields) {
		super(fields);
		this.owner = owner;
	}

	public boolean isChanged() {
		if (!owner.isFilled(FormFieldKeys.mandatoryEntry)) {
			return false;
		}
		// when the option is set, its dependent entry is required as well
		if (owner.isFilled(FormFieldKeys.optionFlag)) {
			if (!owner.isFilled(FormFieldKeys.optionDependent)) {
				return false;
			}
		}
		return true;
	}
}
