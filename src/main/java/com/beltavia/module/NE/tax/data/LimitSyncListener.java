/*
 * Keeps annex 5's limit and remainder fields in step with flagA, flagB, baseField and amountField.
 * The constructor registers for changes on those four values, and each change recomputes both
 * outputs.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.TaxDefaults;

class LimitSyncListener implements PropertyChangeListener {

	final Annex5Form owner;

	public LimitSyncListener(Annex5Form form) {
		owner = form;
		form.getBooleanValue(Annex5Fields.flagA).addValueListener(this);
		form.getBooleanValue(Annex5Fields.flagB).addValueListener(this);
		form.getDecimalValue(Annex5Fields.baseField).addValueListener(this);
		form.getDecimalValue(Annex5Fields.amountField).addValueListener(this);
		// Runs once at construction so the outputs are consistent before any listened value
		// changes.
		updateLimits();
	}

	public void propertyChange(PropertyChangeEvent arg0) {
		updateLimits();
	}

	/**
	 * puts the capped share of the base into the limit field when it exceeds the amount,
	 * otherwise carries the amount over to the remainder field.
	 */
	private void updateLimits() {
		double v = owner.getDecimalValue(Annex5Fields.amountField).getValue4();
		double l;
		if(owner.getBooleanValue(Annex5Fields.flagA).isChecked()) {
			l = Math.min(owner.getDecimalValue(Annex5Fields.baseField).getValue4() * 0.2, TaxDefaults.highRateCap);
		}else{
			l = Math.min(owner.getDecimalValue(Annex5Fields.baseField).getValue4() * 0.1, TaxDefaults.lowRateCap);
		}
		// E.g. flagA checked, base 1000, amount 150: l is min(200, highRateCap); if the cap is at
		// least 200, 200 > 150 puts 200 in limitField and resets remainderField.
		if (l > v) {
			owner.getDecimalValue(Annex5Fields.limitField).setValue(l);
			owner.getDecimalValue(Annex5Fields.remainderField).reset();
		}else{
			owner.getDecimalValue(Annex5Fields.limitField).reset();
			owner.getDecimalValue(Annex5Fields.remainderField).setValue(v);
		}
	}

}
