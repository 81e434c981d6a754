/*
 * Checks a CantonSheet. The check passes while none of the three entries is filled. Otherwise it
 * requires at least one of the two alternatives. Adding or removing a change listener also
 * attaches it to, or detaches it from, the three entry fields, besides the fields given to the
 * constructor. The result is therefore re-evaluated when those entries change as well.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeListener;

import unnamed.AbstractChecker;
import unnamed.AbstractValue2;

class FormOwnerRule extends AbstractChecker {

	final CantonSheet owner;

	FormOwnerRule(CantonSheet owner, AbstractValue2[] fields) {
		super(fields);
		this.owner = owner;
	}

	/**
	 * For example, with only the second entry filled and neither alternative set, the result is
	 * false. If the first alternative is also set, the result is true.
	 */
	public boolean isChanged() {

		// nothing to check while none of the three entries is set
		if (!owner.isFilled(FormFieldKeys.firstEntry)
				&& !owner.isFilled(FormFieldKeys.secondEntry)
				&& !owner.isFilled(FormFieldKeys.thirdEntry)) {
			return true;
		}
		
		// otherwise one of the two alternatives must be set
		return owner.isFilled(FormFieldKeys.firstAlternative)
				|| owner.isFilled(FormFieldKeys.secondAlternative);
	}
	
	@Override
	public void addChangeListener(PropertyChangeListener listener) {
		// The three entries are not necessarily among the checked fields, so the listener is added
		// to them directly.
		super.addChangeListener(listener);
		
		owner.getDecimalValue(FormFieldKeys.firstEntry).addValueListener(listener);
		owner.getDecimalValue(FormFieldKeys.secondEntry).addValueListener(listener);
		owner.getDecimalValue(FormFieldKeys.thirdEntry).addValueListener(listener);
	}

	@Override
	public void removeChangeListener(PropertyChangeListener listener) {
		// This mirrors addChangeListener. A listener has to be removed here to be detached from
		// all three entries.
		super.removeChangeListener(listener);
		
		owner.getDecimalValue(FormFieldKeys.firstEntry).removeValueListener(listener);
		owner.getDecimalValue(FormFieldKeys.secondEntry).removeValueListener(listener);
		owner.getDecimalValue(FormFieldKeys.thirdEntry).removeValueListener(listener);
	}

}
