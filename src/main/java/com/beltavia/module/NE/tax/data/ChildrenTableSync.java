package com.beltavia.module.NE.tax.data;

import unnamed.AbstractRowSync;
import unnamed.DataTools;
import unnamed.DateValue;
import unnamed.ValueItem;
import unnamed.StringUtils;
import unnamed.MessageDialogs;

class ChildrenTableSync extends AbstractRowSync {

	final ChildrenHost owner;
	
	public ChildrenTableSync(ChildrenHost owner) {
		super(
		
		owner.getTableValue(DeclarationFieldSet.childrenTable),
				((TaxData)owner.getContext()).getChildrenData());
		
		this.owner = owner;
	}

	@Override
	protected void rebuildTarget() {
		target.clear();
		for (int i = 0; i < source.getRowCount(); i++) {
			if (!source.isRowEmpty(i)) {
				ValueItem cdf = target.addRow();
				cdf.setText(source.getCell(i,
						DeclarationFieldSet.childName));
				cdf.setDateValue(source
						.getCell(i, DeclarationFieldSet.childBirthDate));
				cdf.setValueFrom(source.getCell(i,
						DeclarationFieldSet.childInfo));
				cdf.setHidden(StringUtils.isNotBlank(cdf
						.getText()));
			}
		}
		target.commit();
	}

	@Override
	protected void onCellChanged(int i, int column) {
		if (column == source.indexOf(DeclarationFieldSet.childBirthDate)) {
			DateValue dv = (DateValue) source.getCellAt(i, column);
			if (!dv.isEnabled()
					&& DataTools.getYear(dv) > 2010) {
				MessageDialogs.showWarning(owner
						.translate("ChildAgeTooYoung"));
				dv.reset();
			}
		}

		boolean complete = source
				.isRowComplete(i, true);
		source.getCell(i,
				DeclarationFieldSet.childName).applyEditable(
				!complete, false);
		source.getCell(i, DeclarationFieldSet.childBirthDate)
				.applyEditable(!complete, false);
		source.getCell(i,
				DeclarationFieldSet.childIndicator)
				.setVisible(
						!source.getCell(i,
								DeclarationFieldSet.childName).isEmpty()
								|| !source.getCell(i, DeclarationFieldSet.childBirthDate)
										.isEmpty());
	}

}
