/*
 * On each change to the representative PID, if the PID passes isValid, it is split into an
 * uppercase one-letter type and a number, trimmed and given a zero prefix for width 8. The results
 * are written to the type field, the number field and back into the PID field as their
 * concatenation. A blank PID clears the type and number fields. computeStatus maps isValid to
 * status 1 or 3. isValid also sets the message that describes the failure.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.SelectableValue;
import unnamed.StringUtils;
import unnamed.ValueListModel;
import unnamed.DateTaxTools;

/**
 * Validator that splits the representative PID into its type and number
 * fields and checks the number range by PID type.
 */
class RepresentativePidValidator extends ValueListModel implements
		PropertyChangeListener {

	private SelectableValue pidField, pidTypeField, pidNrField;
	final PersonalTaxForm owner;

	public RepresentativePidValidator(PersonalTaxForm owner) {
		this.owner = owner;
		this.pidField = owner.getRepresentativePid();
		this.pidTypeField = owner.getRepresentativePidType();
		this.pidNrField = owner.getRepresentativePidNr();
		addValue(pidField);

		pidField.addChangeListener(this);

		// The first normalization runs without the validity check that propertyChange applies.
		normalizePid();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (isValid()) {
			normalizePid();
		}
	}

	private void normalizePid() {
		String pid = DataTools.getString(pidField);
		if (StringUtils.isNotBlank(pid)) {
			String type = extractType(pid);
			String nr = extractNumber(pid);

			pidTypeField.setRawText(type);
			pidNrField.setRawText(nr);
			// The PID field is rewritten from the joined parts, for example "e 12" is rewritten as
			// type "E" plus the formatted number.
			pidField.setRawText(type + nr);
		}
		else {
			// Only the derived fields are cleared. The blank PID field itself is left as it is.
			pidTypeField.reset();
			pidNrField.reset();
		}
	}

	public boolean isValid() {
		String pid = DataTools.getString(pidField);

		// An empty PID is valid.
		if (pid.length() > 0) {
			String type = extractType(pid);
			// -1 stays when the number part is not an integer, and then it fails both the E range
			// and the P range. For example, "E12" passes, "Pabc" fails, and "P99999" fails because
			// it is below 100000.
			int pidNr = -1;
			try {
				pidNr = Integer.parseInt(extractNumber(pid));
			}
			catch (NumberFormatException e) {
			}

			if (isTypeE(type)) {
				if (pidNr < 1 || pidNr > 99999) {
					setMessage("Numéro de mandataire compris entre 1 et 99999 si le type de mandataire est égal à E");
					return false;
				}
			}
			else if (isTypeP(type)) {
				if (pidNr < 100000 || pidNr > 500000) {
					setMessage("Numéro de mandataire compris entre 100000 et 500000 si le type de mandataire est égal à P.");
					return false;
				}
			}
			else {
				setMessage("Type mandataire (1ere partie de la référence). Valeur égale à P ou E.");
				return false;
			}
		}
		return true;
	}

	private String extractType(String pid) {
		// The substring fails on an empty string. Both callers only reach this after a non-empty
		// or non-blank check.
		return pid.substring(0, 1).toUpperCase();
	}

	private String extractNumber(String pid) {
		// For example, "P 123456" gives "123456", which is then passed to rightChars with an
		// eight-zero prefix and width 8.
		String nr = pid.substring(1).trim();
		if (nr.length() > 0) {
			nr = DateTaxTools.rightChars("00000000" + nr, 8);
		}
		return nr;
	}

	private boolean isTypeE(String type) {
		return type.equalsIgnoreCase("E");
	}

	private boolean isTypeP(String type) {
		return type.equalsIgnoreCase("P");
	}

	@Override
	protected int computeStatus() {
		// Status 3 marks an invalid PID and 1 a valid one, with the message already set by
		// isValid.
		if (!isValid()) {
			return 3;
		}

		return 1;
	}
}
