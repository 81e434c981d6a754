/*
 * Holds a directory of rows, each created as an Annex51Page and bound to a row of an eleven-column
 * table through setupRow. buildSummary joins the labels of the rows that report isUpdating,
 * numbering them from 1. needsManagementStatement checks whether either of two totals is nonzero.
 * hasHighMaintenanceCosts checks whether any row reports a large amount.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.DataTools;
import unnamed.AbstractDirectory;
import unnamed.AbstractRowSelectionHandler;
import unnamed.DirectoryCollection;
import unnamed.EntryCursor;
import unnamed.ModelChangeAdapter;
import unnamed.Table;
import unnamed.ValueBuilder;
import unnamed.ValueModule;

public final class ChildrenPage extends AbstractDirectory {

	public ChildrenPage(TaxData module) {
		super(module, (byte) 31);
	}

	public String getTitle() {
		return "A51CHH";
	}

	@Override
	public void reload() {
		super.reload();
	}

	public ValueModule createRow() {
		return new Annex51Page(getContext());
	}

	public int getCount() {
		return getRowCount();
	}

	@Override
	public void onDeactivate() {
		super.onDeactivate();
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public Table createTable(boolean editable) {

		// Eleven columns are added below, at indices 0 through 10. Columns 3 through 9 pass true
		// as an extra argument.
		ValueBuilder table = new ValueBuilder(this,
				editable, 11,
				CantonFormFields.TB_HORS_CANTON,
				true, 5);

		table.addColumn(0,
				CantonFormFields.NR_PAGE_IMPRESSION);

		table.addColumn(1,
				CantonFormFields.LI_CANTON_PAYS);

		table.addColumn(2,
				CantonFormFields.LI_COMMUNE);

		table.addColumn(3,
				CantonFormFields.NR_REVENUE_LOYERS, true);
		table.addColumn(4,
				CantonFormFields.NR_REVENUE_AUTRES, true);
		table.addColumn(5,
				CantonFormFields.NR_RENDEMENT_BRUT, true);
		table.addColumn(6,
				CantonFormFields.NR_FRAIS_ENTRETIEN, true);
		table.addColumn(7,
				CantonFormFields.NR_RENDEMENT_NET, true);
		table.addColumn(8,
				CantonFormFields.NR_VALEUR_COMPTABLE, true);
		table.addColumn(9,
				CantonFormFields.NR_AMORTISSEMENT, true);

		table.addColumn(10,
				CantonFormFields.TX_CLIPBOARD);

		return buildTable(table);
	}

	public int columnCount() {
		return 5;
	}

	@Override
	public void setupRow(ValueModule rg, int i,
			boolean set) {
		// The cast assumes every row is an Annex51Page, as createRow produces. A row of another
		// type throws ClassCastException.
		Annex51Page row = (Annex51Page) rg;
		row.setupRow(getTable(), i);
	}	

	@Override
	public boolean isUpdating() {
		return false;
	}

	@Override
	public String buildSummary() {
		StringBuffer cache = new StringBuffer();
		// num counts only the matching rows, so the labels are numbered without gaps. For example,
		// if rows 0 and 2 are updating and row 1 is not, they get labels 1 and 2.
		int num = 0;
		for (int i = 0; i < getRowCount(); i++) {
			Annex51Page a = (Annex51Page) getRow(i);
			if (a.isUpdating()) {
				num++;
				cache.append(a.getRowLabel(num));
			}
		}
		return cache.toString();
	}

	public boolean needsManagementStatement() {
		// This is true when either total is nonzero, and a negative total counts as nonzero.
		return DataTools.getDouble(getDecimalValue(CantonFormFields.NR_REVENUE_LOYERS_TOT)) != 0
				|| DataTools.getDouble(getDecimalValue(CantonFormFields.NR_REVENUE_AUTRES_TOT)) != 0;
	}

	public boolean hasHighMaintenanceCosts() {
		// The loop stops at the first row that reports a large amount. An empty directory gives
		// false.
		Iterator it = rowIterator();
		while (it.hasNext()) {
			Annex51Page r = (Annex51Page) it
					.next();
			if (r.hasLargeAmount()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public EntryCursor createCursor(int field) {
		return new ModelChangeAdapter(this);
	}

	@Override
	public AbstractRowSelectionHandler createCollection() {
		return new DirectoryCollection(this);
	}
}
