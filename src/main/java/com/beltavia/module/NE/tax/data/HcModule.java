package com.beltavia.module.NE.tax.data;

import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.IndexedRecord;
import unnamed.OptionsProvider;
import unnamed.SelectableValue;
import unnamed.TaxContextMarker;

/**
 * A building of the taxpayer (an entry of the VHC directory); last year's
 * entries become this year's annex 5 entries (TaxEntryImporter).
 */
public class HcModule extends IndexedRecord implements TaxContextMarker, OptionsProvider {

	/**
	 * Set from the constructor's argument, so an AbstractTaxData that is not a TaxData fails there
	 * with a ClassCastException.
	 */
	private TaxData taxData;

	/**
	 * One key per instance: getHandler always returns this same object.
	 */
	private SelectableValue entryIdKey = new SelectableValue("__EntryId__");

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

	/**
	 * The four heading fields; getOptions and isMultiple both read this list, so a field added
	 * here also decides whether the entry is carried over.
	 */
	public String[] getFieldNames() {
		return new String[] {
				HcFieldSet.numberNr004.getName(),
				HcFieldSet.numberNr005.getName(),
				HcFieldSet.numberNr014.getName(),
				HcFieldSet.numberNr015.getName()
		};
	}

	/**
	 * @return the fields shown in the heading of the entry
	 */
	public String[] getOptions() {
		return getFieldNames();
	}

	/**
	 * @return true if a field of the entry's heading holds a value: only such
	 *         entries are taken over into the next year's declaration
	 */
	public boolean isMultiple() {
		String[] names = getFieldNames();
		for (int i = 0; i < names.length; i++) {
			AbstractValue2 value = getCandidate(names[i]);
			if ((value != null) && !value.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Read-only state is kept by the owning TaxData, not by this record.
	 */
	public boolean isReadOnly() {
		return taxData.isReadOnly();
	}

	public SelectableValue getHandler() {
		return entryIdKey;
	}

}
