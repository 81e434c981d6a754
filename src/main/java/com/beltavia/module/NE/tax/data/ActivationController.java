/*
 * Links two decimal fields of the owner form to their source values, or detaches them, depending
 * on two boolean flags. The constructor listens to both flags and applies the state once. Every
 * later change to either flag reruns the same update. The linked field is enabled only while
 * neither flag is checked. The locked field depends on the first flag alone, and it is also locked
 * whenever it is connected.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AbstractValue2;

class ActivationController implements PropertyChangeListener {

	final Annex5Form owner;

	public ActivationController(final Annex5Form owner) {
		this.owner = owner;

		owner.getBooleanValue(Annex5Fields.firstDisableFlag)
				.addValueListener(this);

		owner.getBooleanValue(Annex5Fields.secondDisableFlag)
				.addValueListener(this);

		updateEnabledState();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		updateEnabledState();
	}

	private void updateEnabledState() {

		{
			// Both flags are read again on each call, so the outcome does not depend on which flag
			// fired the event.
			boolean disable = owner.getBooleanValue(Annex5Fields.firstDisableFlag).isChecked()
					|| owner.getBooleanValue(Annex5Fields.secondDisableFlag)
							.isChecked();

			setupField(
					owner
							.getDecimalValue(Annex5Fields.linkedField),
					owner
							.getDecimalValue(Annex5Fields.linkedSource),
					!disable,
					false);
		}

		boolean disable = owner
				.getBooleanValue(Annex5Fields.firstDisableFlag)
				.isChecked();

		setupField(
				owner
						.getDecimalValue(Annex5Fields.lockedField),
				owner
						.getDecimalValue(Annex5Fields.lockedSource),
				!disable,
				true);
	}

	/**
	 * Connecting happens only if the field is not already connected, and detaching only if it is,
	 * so calling this again with the same state changes nothing. After detaching, the field is
	 * reset and unlocked. notifyUpdated runs in every case.
	 */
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

				field.reset();

				field.setLocked(false);
			}
		}

		field.notifyUpdated();
	}
}
