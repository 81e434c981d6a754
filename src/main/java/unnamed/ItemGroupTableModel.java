package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose cells stand for groups of pages to print.
 */
public abstract class ItemGroupTableModel extends AbstractTableModel {

    /**
     * Returns the pages of the given cell.
     */
    public abstract ItemGroup getItemGroup(int row, int column);
}
