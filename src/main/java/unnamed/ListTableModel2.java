package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * The problems found by the tax checker, one per row.
 */
class ListTableModel2 extends AbstractTableModel {

    private CaseProcessor list;

    public void setList(CaseProcessor list) {
        this.list = list;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return list != null ? list.getProblemCount() : 0;
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return ConnectionManager.localize("ErrorDescription");
    }

    /**
     * Returns the problem ({@link ItemSource}) shown in the row.
     */
    public Object getValueAt(int row, int column) {
        return list != null ? list.getCase(row) : null;
    }
}
