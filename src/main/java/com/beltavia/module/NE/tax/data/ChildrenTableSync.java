/*
 * Mirrors the visible rows of the declaration's children table into a target list and checks each
 * edited row. rebuildTarget clears the target, adds one item per non-hidden row with its name,
 * birth date and info, and then fires the change event. onRowChanged rejects a birth year after
 * 2010, and then refreshes the row's modified flags and indicator visibility.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractRowSync;
import unnamed.DataTools;
import unnamed.DateValue;
import unnamed.ValueItem;
import unnamed.StringUtils;
import unnamed.MessageDialogs;

class ChildrenTableSync extends AbstractRowSync {

	final DeclarationForm owner;
	
	public ChildrenTableSync(DeclarationForm owner) {
		// The base class gets the children table and a target taken from finishConsistency of the
		// context. The context must therefore be a TaxData.
		super(
		
		owner.getTableValue(DeclarationFieldSet.childrenTable),
				((TaxData)owner.getContext()).finishConsistency());
		
		this.owner = owner;
	}

	@Override
	protected void rebuildTarget() {
		// The target is rebuilt from scratch, so hidden rows and rows that were removed leave no
		// item behind.
		target.clearA();
		for (int i = 0; i < table.getRowCount(); i++) {
			if (!table.isRowHidden(i)) {
				ValueItem cdf = target.addToA();
				cdf.setText(DataTools.getAsString(table.getCell(i,
						DeclarationFieldSet.childName)));
				cdf.setDateValue(table
						.getCell(i, DeclarationFieldSet.childBirthDate));
				cdf.setValueFrom(table.getCell(i,
						DeclarationFieldSet.childInfo));
				cdf.setHidden(StringUtils.isNotBlank(cdf
						.getText()));
			}
		}
		target.fireKinderChanged();
	}

	@Override
	protected void onRowChanged(int i, int column) {
		// Only edits in the birth-date column are checked. For example, a year of 2012 shows the
		// warning and clears the date, while 2010 is kept.
		if (column == table.indexOf(DeclarationFieldSet.childBirthDate)) {
			DateValue dv = (DateValue) table.getCell(i, column);
			if (!dv.isEmpty()
					&& DataTools.getYear(dv) > 2010) {
				MessageDialogs.showWarning(owner
						.translate("ChildAgeTooYoung"));
				dv.reset();
			}
		}

		// The negated result of isRowChecked is passed to updateModified for both the name cell
		// and the date cell.
		boolean complete = table
				.isRowChecked(i, true);
		table.getCell(i,
				DeclarationFieldSet.childName).updateModified(
				!complete, false);
		table.getCell(i, DeclarationFieldSet.childBirthDate)
				.updateModified(!complete, false);
		// The indicator is hidden only when both the name and the birth date are empty.
		table.getCell(i,
				DeclarationFieldSet.childIndicator)
				.setVisible(
						!table.getCell(i,
								DeclarationFieldSet.childName).isEmpty()
								|| !table.getCell(i, DeclarationFieldSet.childBirthDate)
										.isEmpty());
	}

}
