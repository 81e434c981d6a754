/*
 * Configures the result table of an item search dialog. Six columns get a multi-line header
 * renderer and fixed preferred widths, and mouse clicks go to a cell click handler tied to the
 * dialog. selectFirstMatch selects the first row whose text in a given column starts with the
 * search text.
 */
package unnamed;

class HeaderRendererTable extends SortableTable {
	
	final ItemSearchDialog owner;
	
	public HeaderRendererTable(ItemSearchDialog owner, ItemTableModel model) {
		super(model);	
		this.owner = owner;
		addMouseListener(new TableCellClickHandler(this, owner));
	}

	@Override
	public void configureColumns() {
		 
		MultiLineCellRenderer mlr = new MultiLineCellRenderer();
		
		// The model must have at least six columns; with fewer, getColumn throws.
		getColumnModel().getColumn(0).setHeaderRenderer(mlr);
		getColumnModel().getColumn(1).setHeaderRenderer(mlr);
		getColumnModel().getColumn(2).setHeaderRenderer(mlr);
		getColumnModel().getColumn(3).setHeaderRenderer(mlr);
		getColumnModel().getColumn(4).setHeaderRenderer(mlr);
		getColumnModel().getColumn(5).setHeaderRenderer(mlr);		
		getColumnModel().getColumn(0).setPreferredWidth(40);
		getColumnModel().getColumn(1).setPreferredWidth(250);
		getColumnModel().getColumn(2).setPreferredWidth(180);
		getColumnModel().getColumn(3).setPreferredWidth(60);
		getColumnModel().getColumn(4).setPreferredWidth(350);
		getColumnModel().getColumn(5).setPreferredWidth(60);
	}
	
	/**
	 * Select the first row starting from a certain 
	 * column and matching a search text. 
	 */
	public void selectFirstMatch(int col, String searchText) {

		// When nothing matches, the selection stays empty.
		clearSelection();
		
		for (int i=0; i<getRowCount(); i++) {
			// The cell value must be a String for the cast. Case is ignored, so "ab" selects a row
			// reading "Abc".
			String val = (String) getValueAt(i, col);
			if (val != null && val.toLowerCase().startsWith(searchText.toLowerCase())) {
				setRowSelectionInterval(i,i);
				return;
			}
		}
	}
}
