/*
 * Builds the personal code text from three class fields: the first and third are numbers, and the
 * middle one is text. Each field carries a listener, and any change rebuilds the whole code. The
 * code is also built once during construction.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.IntegerValue;
import unnamed.SelectableValue;
import unnamed.DateTaxTools;

class PersonalCodeBuilder implements PropertyChangeListener {

	private IntegerValue class1Field, class3Field;
	private SelectableValue class2Field, personalCodeField;
	final PersonalTaxForm owner;

	public PersonalCodeBuilder(PersonalTaxForm owner) {
		this.owner = owner;

		this.class1Field = owner.getIntegerField(
				"ClassNr1");
		this.class2Field = owner.getTextField(
				"ClassNr2");
		this.class3Field = owner.getIntegerField(
				"ClassNr3");
		this.personalCodeField = owner
				.getTextField("PersonalCode");

		class1Field.addChangeListener(this);
		class2Field.addChangeListener(this);
		class3Field.addChangeListener(this);

		// This call fills the code at construction, before any field changes.
		updatePersonalCode();
	}

	private void updatePersonalCode() {
		StringBuffer buffer = new StringBuffer();
		// Zeros are prefixed and width 2 is passed to rightChars, so the value 7 is handed over as
		// "007". An empty field adds nothing.
		buffer.append(class1Field.isEmpty() ? ""
				: DateTaxTools.rightChars("00"
						+ DataTools.getInt(class1Field),
						2));
		// Both separators are always written, so when all three fields are empty the code is just
		// two spaces.
		buffer.append(" ");
		buffer.append(DataTools
				.getString(class2Field));
		buffer.append(" ");
		// The third part gets five zeros and width 5, so the value 42 is handed over as "0000042".
		buffer.append(class3Field.isEmpty() ? ""
				: DateTaxTools.rightChars("00000"
						+ DataTools.getInt(class3Field),
						5));
		personalCodeField.setRawText(buffer
				.toString());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		updatePersonalCode();
	}
}
