package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the result table of the item search: a table model whose
 * cells react to clicks.
 */
abstract class ItemTableModel extends AbstractTableModel implements ClickableTableModel {
}
