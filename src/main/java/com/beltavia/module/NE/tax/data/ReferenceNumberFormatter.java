/*
 * Writes the personal-details reference text from a code field and a number field. It rebuilds the
 * text on any change to either field, and once during construction.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.IntegerValue;
import unnamed.SelectableValue;
import unnamed.DateTaxTools;

class ReferenceNumberFormatter implements PropertyChangeListener {

	private IntegerValue _100;
	private IntegerValue _101;
	private SelectableValue personalDetailsReference;
	final PersonalTaxForm owner;

	public ReferenceNumberFormatter(PersonalTaxForm owner) {
		this.owner = owner;
		this.personalDetailsReference = owner
				.getRefNr();
		this._100 =  owner
				.getIntegerValue(ReferenceFieldKeys.CODE);
		this._101 = owner
				.getIntegerValue(ReferenceFieldKeys.NUMBER);

		_100.addValueListener(this);
		_101.addValueListener(this);

		updateTarget();
	}

	private void updateTarget() {
		// The code part defaults to three spaces, so the number keeps the same offset when the
		// code is empty. For example, an empty code and the number 42 give "   42".
		String c = "   ";
		String nr = "";

		if (!_100.isEmpty()) {
			// The value 5 is handed to rightChars as "0005" with width 3.
			c = DateTaxTools.rightChars("000" + DataTools.getInt(_100), 3);
		}

		if (!_101.isEmpty()) {
			// The number is written without padding.
			nr = String.valueOf(DataTools.getInt(_101));
		}
		personalDetailsReference.setRawText(c + nr);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		updateTarget();
	}
}
