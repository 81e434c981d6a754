package unnamed;

/**
 * A table model that reacts to clicks on its cells.
 */
interface ClickableTableModel {

    /**
     * Called when the cell was clicked.
     */
    void cellClicked(int row, int column);
}
