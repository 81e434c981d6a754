package unnamed;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * A table of the Kursliste dialog (titles, valors, distributions, holding):
 * shows a list model with the editors of its columns and reports changes of
 * the selected row.
 */
public class DialogTable extends JTable implements ListSelectionListener {

    private final Launcher dialog;

    /** the model of the table */
    protected final ListTableModel tableModel;

    /**
     * True while the dialog fills the tables: a selection change is then
     * handled later on the event thread.
     */
    protected boolean deferSelectionUpdate = false;

    public DialogTable(Launcher dialog, ListTableModel model) {
        super(model);
        this.dialog = dialog;
        this.tableModel = model;

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        installEditors();
        configureColumns();
        configureColumnWidths();
        getSelectionModel().addListSelectionListener(this);
    }

    private void installEditors() {
        for (int i = 0; i < getColumnCount(); i++) {
            AbstractTableCellEditor editor = tableModel.getEditor(i);
            TableColumn column = getColumnModel().getColumn(i);
            column.setCellEditor(editor);
            column.setCellRenderer(editor);
        }
    }

    /**
     * Sets up the columns; subclasses set their preferred widths here.
     */
    public void configureColumns() {
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setResizable(true);
        }
    }

    /**
     * Sets the preferred widths of the columns (subclasses).
     */
    public void configureColumnWidths() {
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    public Launcher getDialog() {
        return dialog;
    }

    /**
     * Shows the given rows (null for none).
     */
    public void setItems(List items) {
        tableModel.setRows(items);
        tableModel.fireTableDataChanged();
    }

    /**
     * @param listening false to handle selection changes later on the event
     *            thread (while the dialog fills its tables)
     */
    public void setListening(boolean listening) {
        deferSelectionUpdate = !listening;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        onSelectionChanged(e);
    }

    /**
     * Called when the selected row changed; hands the change to
     * {@link #handleSelection(ListSelectionEvent)}.
     */
    public void onSelectionChanged(ListSelectionEvent e) {
        handleSelection(e);
    }

    /**
     * Reacts to a new selected row; the tables whose selection drives the
     * dialog override it.
     */
    public void handleSelection(ListSelectionEvent e) {
        repaint();
    }
}
