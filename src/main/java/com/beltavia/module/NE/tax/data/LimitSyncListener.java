package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.TaxDefaults;

class LimitSyncListener implements PropertyChangeListener {

	final Annex5Form owner;

	public LimitSyncListener(Annex5Form form) {
		owner = form;
		form.getField(Annex5FieldSet.flagA).addPropertyChangeListener(this);
		form.getField(Annex5FieldSet.flagB).addPropertyChangeListener(this);
		form.getField(Annex5FieldSet.baseField).addPropertyChangeListener(this);
		form.getField(Annex5FieldSet.amountField).addPropertyChangeListener(this);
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
		double v = owner.getField(Annex5FieldSet.amountField).getValue();
		double l;
		if(owner.getField(Annex5FieldSet.flagA).isSelected()) {
			l = Math.min(owner.getField(Annex5FieldSet.baseField).getValue() * 0.2, TaxDefaults.highRateCap);
		}else{
			l = Math.min(owner.getField(Annex5FieldSet.baseField).getValue() * 0.1, TaxDefaults.lowRateCap);
		}
		if (l > v) {
			owner.getField(Annex5FieldSet.limitField).setValue(l);
			owner.getField(Annex5FieldSet.remainderField).clear();
		}else{
			owner.getField(Annex5FieldSet.limitField).clear();
			owner.getField(Annex5FieldSet.remainderField).setValue(v);
		}
	}

}
