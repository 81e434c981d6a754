/*
 * Table over an item-group model. configureColumns sets widths and renderers for the first three
 * columns and selects the first row, and getSelectedCell asks the model for the group at the
 * selected row.
 */
package unnamed;

import javax.swing.JTable;

/**
 * Aufzählung der Erhebungen, welche vom Respondent ausgewählt werden.
 */
public class FormTable extends JTable {

	private ItemGroupTableModel model;

	public FormTable(ItemGroupTableModel model) {
		super(model);
		this.model = model;
	}

	/**
	 * Konfiguriert die Spaltenbreiten und Renderer der Tabelle.
	 */
	public void configureColumns() {
		// Assumes the model has at least three columns; with fewer, getColumn throws.
		getColumnModel().getColumn(0).setPreferredWidth(300);
		getColumnModel().getColumn(1).setPreferredWidth(50);
		getColumnModel().getColumn(2).setPreferredWidth(50);
		MultiLineCellRenderer headerRenderer = new MultiLineCellRenderer();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
		}

		getColumnModel().getColumn(0).setCellRenderer(new PaddedCellRenderer());

		CenteredCellRenderer centered = new CenteredCellRenderer();
		getColumnModel().getColumn(1).setCellRenderer(centered);
		getColumnModel().getColumn(2).setCellRenderer(centered);

		// Erste Zeile selektieren, falls vorhanden.
		if (getRowCount() > 0) {
			getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * With no row selected, getSelectedRow returns -1, and that index is passed straight to the
	 * model.
	 */
	public ItemGroup getSelectedCell(int column) {
		return model.getItemGroup(getSelectedRow(), column);
	}

}
