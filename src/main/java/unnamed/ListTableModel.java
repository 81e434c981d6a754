/*
 * Base table model whose rows come from a List that subclasses set, with one read-only editor per
 * column chosen by column type.
 */
package unnamed;

import java.util.List;

abstract class ListTableModel extends EditableTableModel {
	
	protected List rows;
	
	public ListTableModel() {}
	
	@Override
	protected void initEditors() {
		// One editor is built per column, and each is made non-editable. Types 1 and 2 both use
		// NumericCellEditor; type 2 passes 4 as the first argument and configures decimals.
		// Unlisted types get a text field.
		this.editors = new AbstractTableCellEditor[this.getColumnCount()];
		for (int i = 0; i < this.editors.length; i++) {
			switch (this.getColumnType(i)) {
			case 4:
				this.editors[i] = new FormattedCellEditor(null, true);
				break;
			case 1:
				this.editors[i] = new NumericCellEditor(0, true, false, false, false);
				break;
			case 2:
				this.editors[i] = new NumericCellEditor(4, true, false, false, false);
				((NumericCellEditor) this.editors[i]).configureDecimals();
				break;
			case 5:
				this.editors[i] = new BooleanCellEditor(true);
				break;
			default:
				this.editors[i] = new TextFieldCellEditorRenderer(true, false);
				break;
			}
			this.editors[i].setEditable(false);
		}
	}
	
	@Override
	public AbstractTableCellEditor getEditor(int col) {
		return this.editors[col];
	}
	
	protected void setRows(List rows) {
		this.rows = rows;
	}
	
	public int getRowCount() {
		// With no list set, the model has zero rows.
		if (this.rows != null) {
			return this.rows.size();
		}
		return 0;
	}
	
	public static boolean isNotEmpty(String s) {
		return (s != null) && (s.length() > 0);
	}
	
}
