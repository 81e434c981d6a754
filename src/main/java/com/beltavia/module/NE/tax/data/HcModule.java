package com.beltavia.module.NE.tax.data;

import unnamed.AbstractTaxData;
import unnamed.DirectoryEntry;
import unnamed.TaxContextMarker;

public class HcModule extends DirectoryEntry implements TaxContextMarker {

	private TaxData taxData;

	public HcModule(AbstractTaxData data) {
		super(data, (byte) 9);
		taxData = (TaxData)data;
	}

	public String getTitle() { return "HC"; }

	/**
	 * @param enabled boolean
	 */
	@Override
	public void setReadOnly(boolean enabled) {}

	/**
	 * @param enabled boolean
	 */
	@Override
	public void setChanged(boolean enabled) {}

	@Override
	public void onDeactivate() {}

	public String[] getFieldNames() {
		return new String[] {
				HcFieldSet.numberNr004.getName(),
				HcFieldSet.numberNr005.getName(),
				HcFieldSet.numberNr014.getName(),
				HcFieldSet.numberNr015.getName()
		};
	}

}
