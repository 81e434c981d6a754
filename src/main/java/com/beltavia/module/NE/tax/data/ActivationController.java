package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AbstractValue2;

class ActivationController implements PropertyChangeListener {

	final Annex5Form owner;

	public ActivationController(final Annex5Form owner) {
		this.owner = owner;

		owner.getField(Annex5Fields.firstDisableFlag)
				.addValueListener(this);

		owner.getField(Annex5Fields.secondDisableFlag)
				.addValueListener(this);

		updateEnabledState();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		updateEnabledState();
	}

	private void updateEnabledState() {

		{
			boolean disable = owner.getField(
					Annex5Fields.firstDisableFlag).isChecked()
					|| owner.getField(Annex5Fields.secondDisableFlag)
							.isChecked();

			setupField(
					owner
							.getField(Annex5Fields.linkedField),
					owner
							.getField(Annex5Fields.linkedSource),
					!disable,
					false);
		}

		boolean disable = owner
				.getField(Annex5Fields.firstDisableFlag)
				.isChecked();

		setupField(
				owner
						.getField(Annex5Fields.lockedField),
				owner
						.getField(Annex5Fields.lockedSource),
				!disable,
				true);
	}

	private void setupField(AbstractValue2 field,
			AbstractValue2 source, boolean enable,
			boolean uppdateValue) {

		if (enable) {
			if (!field.hasConnectedValue()) {
				field.connectTo(source);
				if (uppdateValue) {
					field.setLocked(true);
				}
			}
		}
		else {
			if (field.hasConnectedValue()) {
				field.disconnect();

				field.clearValue();

				field.setLocked(false);
			}
		}

		field.notifyUpdated();
	}
}
