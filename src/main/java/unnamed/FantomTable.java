package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table of the {@link FantomTableDialog}: the rows of the table value,
 * editable in place; rows can be cut, copied, pasted, added, deleted and
 * cleared (the commands of the dialog's tool bar).
 */
class FantomTable extends JTable {

    private static final Logger logger = Logger.getLogger(FantomTable.class.getName());

    /** The rows copied in the dialogs of the program (kept as objects). */
    private static final Clipboard rowClipboard = new Clipboard("FantomTable");

    private FantomTableDialog owner;

    FantomTable(FantomTableDialog owner) {
        super(owner.dataSource);
        this.owner = owner;
    }

    /**
     * Sets the selection mode and the editors of the columns.
     */
    void configure() {
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        for (int i = 0; i < getColumnCount(); i++) {
            TextFieldCellEditorRenderer editor = new TextFieldCellEditorRenderer(true, false);
            getColumnModel().getColumn(i).setCellEditor(editor);
            getColumnModel().getColumn(i).setCellRenderer(editor);
        }
    }

    private Table getTable() {
        return (owner != null && owner.dataSource != null) ? owner.dataSource.getTable() : null;
    }

    private Clipboard getClipboard() {
        return rowClipboard;
    }

    /**
     * @return true, if rows of a table were copied
     */
    boolean canPaste() {
        try {
            return getClipboard().isDataFlavorAvailable(TableRowTransferable.ROW_FLAVOR);
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Copies the selected rows.
     */
    void copySelection() {
        if (owner == null || getSelectedRowCount() == 0) {
            return;
        }
        stopEditing();
        TableRowTransferable rows = new TableRowTransferable(owner.dataSource, getSelectionModel());
        try {
            getClipboard().setContents(rows, null);
        } catch (IllegalStateException e) {
            logger.log(Level.WARNING, "clipboard not available", e);
        }
    }

    /**
     * Copies the selected rows and deletes them.
     */
    void cutSelection() {
        copySelection();
        deleteRows();
    }

    /**
     * Adds the copied rows at the end of the table.
     */
    void pasteSelection() {
        Table table = getTable();
        if (table == null || !canPaste()) {
            return;
        }
        stopEditing();
        try {
            Transferable contents = getClipboard().getContents(this);
            TableRowTransferable rows = (TableRowTransferable) contents
                    .getTransferData(TableRowTransferable.ROW_FLAVOR);
            ArrayList list = rows.getRows();
            for (int i = 0; i < list.size(); i++) {
                int index = table.addRow();
                table.getRow(index).copyValuesFrom(rows.getRow(i));
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "unable to paste the rows", e);
        }
    }

    /**
     * Adds an empty row.
     */
    void insertRow() {
        Table table = getTable();
        if (table != null) {
            stopEditing();
            int index = table.addRow();
            getSelectionModel().setSelectionInterval(index, index);
        }
    }

    /**
     * Deletes the selected rows.
     */
    void deleteRows() {
        Table table = getTable();
        if (table == null) {
            return;
        }
        stopEditing();
        int[] rows = getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            table.removeRow(rows[i]);
        }
        clearSelection();
    }

    /**
     * Empties the cells of the selected rows.
     */
    void clearRows() {
        Table table = getTable();
        if (table == null) {
            return;
        }
        stopEditing();
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                table.clear(rows[i], c);
            }
        }
        repaint();
    }

    private void stopEditing() {
        if (isEditing() && getCellEditor() != null) {
            getCellEditor().stopCellEditing();
        }
    }

    void dispose() {
        stopEditing();
        if (owner != null && owner.dataSource != null) {
            owner.dataSource.dispose();
        }
        owner = null;
    }
}
