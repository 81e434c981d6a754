package unnamed;

import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A table of results: the problems of the tax checker or the declarations
 * of a data transfer.
 */
class ResultTable extends JTable {

    /**
     * Creates the table of the tax checker's problems.
     */
    ResultTable(ListTableModel2 model) {
        this((TableModel) model);
        setTableHeader(null);
        setShowGrid(false);
        getColumnModel().getColumn(0).setCellRenderer(new CaseStatusRenderer());
    }

    /**
     * Creates the table of the declarations to transfer.
     */
    ResultTable(DataTransferDialog dialog, TransferModel model) {
        this((TableModel) model);
        getColumnModel().getColumn(0).setPreferredWidth(20);
        getColumnModel().getColumn(0).setMaxWidth(30);
    }

    private ResultTable(TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Returns the table in a scroll pane with the close button above it.
     */
    public JComponent buildPanel(UIFButton closeButton) {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(closeButton);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(buttonPanel, BorderLayout.NORTH);
        panel.add(TableScrollPanes.wrapScrollPane(new JScrollPane(this)), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Selects the first row whose value in the column starts with the text.
     */
    public void selectMatching(int column, String text) {
        clearSelection();
        String prefix = text.toLowerCase();
        for (int row = 0; row < getRowCount(); row++) {
            Object value = getModel().getValueAt(row, column);
            if (value != null && value.toString().toLowerCase().startsWith(prefix)) {
                setRowSelectionInterval(row, row);
                scrollRectToVisible(getCellRect(row, 0, true));
                return;
            }
        }
    }
}
