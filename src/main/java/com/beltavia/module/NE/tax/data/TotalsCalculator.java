package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.NumberRounder;

class TotalsCalculator implements PropertyChangeListener {

	final IfModule owner;
	
	public TotalsCalculator(IfModule owner) {
		this.owner = owner;

		owner.taxData.getPersonalDetails()
				.getHasPartner().addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerIncome).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerIncome).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerFirstDeduction).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerFirstDeduction).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerSecondDeduction).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerSecondDeduction).addValueListener(this);

		owner.taxData.getAnnex2().getField(
				DeductionFields.taxpayerFirstAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getField(
				DeductionFields.partnerFirstAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getField(
				DeductionFields.taxpayerSecondAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getField(
				DeductionFields.partnerSecondAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getField(
				DeductionFields.taxpayerThirdAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getField(
				DeductionFields.partnerThirdAmount)
				.addValueListener(this);

		recalculate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		recalculate();
	}

	private void recalculate() {

		owner.getDecimalValue(IfFieldSet.lowerNetIncome).reset();

		// only computed when there is a partner
		if (owner.taxData.getPersonalDetails()
				.getHasPartner().isChecked()) {

			double netto = owner.taxData
					.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerIncome)
							.getValue()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerFirstDeduction)
									.getValue()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerSecondDeduction)
									.getValue()
					- owner.taxData
							.getAnnex2().getField(
									DeductionFields.taxpayerFirstAmount)
									.getValue()
					- owner.taxData
							.getAnnex2().getField(
									DeductionFields.taxpayerSecondAmount)
									.getValue()
					- owner.taxData
							.getAnnex2().getField(
									DeductionFields.taxpayerThirdAmount)
									.getValue();

			double netto2 = owner.taxData
					.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerIncome)
							.getValue()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerFirstDeduction)
									.getValue()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerSecondDeduction)
									.getValue()
					- owner.taxData
							.getAnnex2().getField(
									DeductionFields.partnerFirstAmount)
									.getValue()
					- owner.taxData
							.getAnnex2().getField(
									DeductionFields.partnerSecondAmount)
									.getValue()
					- owner.taxData
							.getAnnex2().getField(
									DeductionFields.partnerThirdAmount)
									.getValue();

			double value = 0;
			if (netto > 0) {
				if (netto2 > 0) {
					value = NumberRounder
							.roundDown(Math.min(
									netto, netto2));
				}
			}

			// write number
			DataTools.setNumber(owner
					.getDecimalValue(IfFieldSet.lowerNetIncome), value);

		}
	}

}
