package unnamed;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A table of the Kursliste dialog (titles, valors, distributions, holding):
 * shows a list model and reports changes of the selected row.
 */
public class DialogTable extends ConfigurableTable implements ListSelectionListener {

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
        getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Sets up the columns: their preferred widths.
     */
    @Override
    public void configureColumns() {
        configureColumnWidths();
    }

    /**
     * Sets the preferred widths of the columns (subclasses).
     */
    public void configureColumnWidths() {
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(50);
        }
    }

    /**
     * The height of the rows; before the table is put in its scroll pane also
     * that of its header, as the dialog sizes the table's visible part from it
     * (CalculationTable.getExtraHeight).
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (!(getParent() instanceof JViewport) && getTableHeader() != null) {
            size.height += getTableHeader().getPreferredSize().height;
        }
        return size;
    }

    @Override
    public void refreshData() {
        tableModel.fireTableDataChanged();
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
        // the change may have valued other cells of the row (CalculationTable)
        repaint();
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
     * dialog override it, the others show the new selection.
     */
    public void handleSelection(ListSelectionEvent e) {
        repaint();
    }
}
