/*
 * Keeps lowerNetIncome of the IfModule equal to the smaller of the two partners' net incomes, but
 * only when the partner flag is checked. The constructor registers a listener on the partner flag
 * and on twelve amounts: six from the declaration and six from annex 2. Any change to one of them
 * recomputes the value, and it is also computed once at construction. Each net income is income
 * minus two declaration deductions and three annex 2 amounts.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.NumberRounder;

class TotalsCalculator implements PropertyChangeListener {

	final IfModule owner;
	
	public TotalsCalculator(IfModule owner) {
		this.owner = owner;

		// The partner flag is watched too, so checking or unchecking it recomputes or clears the
		// result.
		owner.taxData.getPersonalDetails()
				.getHasPartner().addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerIncome).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerIncome).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerFirstDeduction).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerFirstDeduction).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerSecondDeduction).addValueListener(this);

		owner.taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerSecondDeduction).addValueListener(this);

		owner.taxData.getAnnex2().getDecimalValue(
				DeductionFields.taxpayerFirstAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getDecimalValue(
				DeductionFields.partnerFirstAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getDecimalValue(
				DeductionFields.taxpayerSecondAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getDecimalValue(
				DeductionFields.partnerSecondAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getDecimalValue(
				DeductionFields.taxpayerThirdAmount)
				.addValueListener(this);

		owner.taxData.getAnnex2().getDecimalValue(
				DeductionFields.partnerThirdAmount)
				.addValueListener(this);

		// Computing once here fills the field before any listener fires.
		recalculate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		recalculate();
	}

	private void recalculate() {

		// The field is reset first, so it stays empty when there is no partner. When there is a
		// partner, it is overwritten below.
		owner.getDecimalValue(IfFieldSet.lowerNetIncome).reset();

		// only computed when there is a partner
		if (owner.taxData.getPersonalDetails()
				.getHasPartner().isChecked()) {

			// For example, an income of 80000 with deductions of 10000, 5000, 0, 2000 and 3000
			// gives a net of 60000.
			double netto = owner.taxData
					.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerIncome)
							.getValue4()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerFirstDeduction)
									.getValue4()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.taxpayerSecondDeduction)
									.getValue4()
					- owner.taxData
							.getAnnex2().getDecimalValue(
									DeductionFields.taxpayerFirstAmount)
									.getValue4()
					- owner.taxData
							.getAnnex2().getDecimalValue(
									DeductionFields.taxpayerSecondAmount)
									.getValue4()
					- owner.taxData
							.getAnnex2().getDecimalValue(
									DeductionFields.taxpayerThirdAmount)
									.getValue4();

			// The partner's net uses the matching partner fields from the same two sources.
			double netto2 = owner.taxData
					.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerIncome)
							.getValue4()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerFirstDeduction)
									.getValue4()
					- owner.taxData
							.getDeclaration().getDecimalValue(DeclarationFieldSet.partnerSecondDeduction)
									.getValue4()
					- owner.taxData
							.getAnnex2().getDecimalValue(
									DeductionFields.partnerFirstAmount)
									.getValue4()
					- owner.taxData
							.getAnnex2().getDecimalValue(
									DeductionFields.partnerSecondAmount)
									.getValue4()
					- owner.taxData
							.getAnnex2().getDecimalValue(
									DeductionFields.partnerThirdAmount)
									.getValue4();

			// The value stays 0 unless both nets are positive. For example, nets of 60000 and
			// 45000.456 pass 45000.456 to roundDown with 2, while a net of -100 leaves 0.
			double value = 0;
			if (netto > 0) {
				if (netto2 > 0) {
					value = NumberRounder
							.roundDown(Math.min(
									netto, netto2), 2);
				}
			}

			// write number
			DataTools.setNumber(owner
					.getDecimalValue(IfFieldSet.lowerNetIncome), value);

		}
	}

}
