/*
 * Value module for the IF page: setReadOnly empties decimal field numberNr002 whatever flag is
 * passed, and onDeactivate builds a TotalsCalculator over this module.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ValueModule;

public class IfModule extends ValueModule {

	TaxData taxData;

	public IfModule(TaxData data) {
		super(data, (byte) 11);
		taxData = data;
	}

	public String getTitle() { return "IF"; }

	/**
	 * @param enabled boolean
	 */
	@Override
	public void setReadOnly(boolean enabled) {
		getDecimalValue(IfFieldSet.numberNr002).setEmpty(true);
	}

	/**
	 * @param enabled boolean
	 */
	@Override
	public void setChanged(boolean enabled) {}

	@Override
	public void onDeactivate() {
		new TotalsCalculator(this);
	}

}
