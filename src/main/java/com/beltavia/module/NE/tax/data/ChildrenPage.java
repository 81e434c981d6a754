package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.AbstractDirectory;
import unnamed.AbstractRowSelectionHandler;
import unnamed.DirectoryCollection;
import unnamed.EntryCursor;
import unnamed.ModelChangeAdapter;
import unnamed.Table;
import unnamed.TableLayout;
import unnamed.ValueModule;

public final class ChildrenPage extends AbstractDirectory {

	public ChildrenPage(TaxData module) {
		super(module, (byte) 31);
	}

	public String pageCode() {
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
		return getItemsModel()
				.indexOf(
						CantonFormFields.TX_CLIPBOARD);
	}

	@Override
	public void initDefaults() {
		super.initDefaults();
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public Table createTable(boolean editable) {

		TableLayout table = new TableLayout(this,
				editable, 11,
				CantonFormFields.TB_HORS_CANTON,
				true, 5);

		table.addColumn(0,
				CantonFormFields.NR_PAGE_IMPRESSION);

		table.addColumn(1,
				CantonFormFields.LI_CANTON_PAYS);

		table.addColumn(2,
				CantonFormFields.LI_COMMUNE);

		table.addFlaggedColumn(3,
				CantonFormFields.NR_REVENUE_LOYERS, true);
		table.addFlaggedColumn(4,
				CantonFormFields.NR_REVENUE_AUTRES, true);
		table.addFlaggedColumn(5,
				CantonFormFields.NR_RENDEMENT_BRUT, true);
		table.addFlaggedColumn(6,
				CantonFormFields.NR_FRAIS_ENTRETIEN, true);
		table.addFlaggedColumn(7,
				CantonFormFields.NR_RENDEMENT_NET, true);
		table.addFlaggedColumn(8,
				CantonFormFields.NR_VALEUR_COMPTABLE, true);
		table.addFlaggedColumn(9,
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
		Annex51Page row = (Annex51Page) rg;
		row.setupRow(getItemsModel(), i);
	}	

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public String buildText() {
		StringBuffer cache = new StringBuffer();
		int num = 0;
		for (int i = 0; i < getRowCount(); i++) {
			Annex51Page a = (Annex51Page) getRow(i);
			if (a.isSelectable()) {
				num++;
				cache.append(a.formatValue(num));
			}
		}
		return cache.toString();
	}

	public boolean hasRevenue() {
		return getField(
				CantonFormFields.NR_REVENUE_LOYERS_TOT)
				.getValue() != 0
				|| getField(
						CantonFormFields.NR_REVENUE_AUTRES_TOT)
						.getValue() != 0;
	}

	public boolean anyChildComplete() {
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
	public AbstractRowSelectionHandler createSelectionHandler() {
		return new DirectoryCollection(this);
	}
}
