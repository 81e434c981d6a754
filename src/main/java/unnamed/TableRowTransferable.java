package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;

class TableRowTransferable implements Transferable {

    /**
     * The representation class of this flavor is this class; for it, getTransferData returns the
     * transferable itself.
     */
    public static final DataFlavor ROW_FLAVOR = new DataFlavor(
            TableRowTransferable.class, "QFTableDataModelRow");

    /**
     * Listed in order of precedence: rows first, then plain text.
     */
    private static DataFlavor[] flavors = { ROW_FLAVOR, DataFlavor.stringFlavor };

    private ArrayList rows = new ArrayList();

    private int columnCount = 0;

    public TableRowTransferable() {
        super();
    }

    public TableRowTransferable(final FormState source,
            final ListSelectionModel selectionModel) {
        super();
        Table model = source.getTable();
        Object value = null;
        if (model != null) {
            // With no table, no rows are taken and columnCount stays 0.
            columnCount = model.getColumnCount();
            for (int i = 0; i < model.getRowCount(); i++) {
                if (selectionModel.isSelectedIndex(i)) {
                    // Selected rows are stored as clones taken at construction, in table order.
                    rows.add(model.getRow(i).clone());
                }
            }
        }
    }

    /**
     * Gets a clone of the row.
     * 
     * @param index
     */
    public CellRow getRow(final int index) {
        // Returns a further clone of the stored row. An index past the end gives null.
        CellRow row = rowAt(index);
        if (row != null) {
            return (CellRow) row.clone();
        }
        return null;
    }

    private CellRow rowAt(final int index) {
        if (index < rows.size()) {
            return (CellRow) rows.get(index);
        }
        return null;
    }

    private String toText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.size(); i++) {
            CellRow rowData = rowAt(i);
            for (int j = 0; j < columnCount; j++) {
                // Produces tab-separated fields with one line per row, each ending in "\n". Null
                // cells become empty fields, e.g. "a", null, "c" gives "a\t\tc\n".
                AbstractValue2 value = rowData.getCell(j);
                if (value != null) {
                    sb.append(value.getValue());
                }
                if (j < columnCount - 1) {
                    sb.append("\t");
                }
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public ArrayList getRows() {
        // Returns the list itself, so changes to it affect this transferable.
        return rows;
    }

    /***************************************************************************
     * Returns an array of flavors in which this <code>Transferable</code> can
     * provide the data.
     * <p>
     * Flavors are returned in order of precedence.
     * <p>
     * 
     * @return An array of supported data flavors.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /***************************************************************************
     * Returns whether the specified data flavor is supported for this object.
     * 
     * @param flavor
     *            The requested flavor for the data.
     * @return Boolean indicating if the data flavor is supported.
     */
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        if (flavors[0].equals(flavor)) {
            return true;
        } else if (flavors[1].equals(flavor)) {
            return true;
        }
        return false;
    }

    /***************************************************************************
     * Returns the Transferable's data in the requested flavor.
     * 
     * @param flavor
     *            The flavor requested.
     * @return Object The data in the requested flavor.
     */
    public Object getTransferData(final DataFlavor flavor)
            throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        if (flavors[0].equals(flavor)) {
            // For the row flavor the receiver gets this object and reads the rows through getRow
            // or getRows.
            return this;
        }
        if (flavors[1].equals(flavor)) {
            return toText();
        }
        return null;
    }
}
