/*
 * Gives one email field a status. An empty field gets 1. A value with exactly one "@" gets 1. Any
 * other value sets an error message and gets 3.
 */
package com.beltavia.module.NE.tax.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DataTools;
import unnamed.SelectableValue;
import unnamed.ValueListModel;

class EmailValidator extends ValueListModel {

	private SelectableValue emailField;
	private Pattern atPattern = Pattern.compile("\\@");
	final PersonalTaxForm owner;

	public EmailValidator(PersonalTaxForm owner,
			SelectableValue email) {

		this.owner = owner;
		this.emailField = email;
		addValue(emailField);
	}

	@Override
	protected int computeStatus() {
		if (emailField.isEmpty()) {
			return 1;
		}

		String value = DataTools.getString(emailField);

		// count "@"
		int count = 0;
		Matcher m = atPattern.matcher(value);
		int pos = 0;
		// Each search resumes at the end of the previous match. For example, "a@b@c" counts 2 and
		// "ab" counts 0, and both get status 3.
		while (m.find(pos)) {
			pos = m.end();
			count++;
		}

		if (count != 1) {
			setMessage("Adresse email '" + value + "' n'est pas valable.");
			return 3;
		}

		return 1;
	}
}
