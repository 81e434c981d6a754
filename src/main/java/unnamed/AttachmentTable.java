package unnamed;

import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table of the attachments; a click on a column header sorts by it.
 */
class AttachmentTable extends JTable {

    AttachmentTable(AttachmentTableModel2 model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        getColumnModel().getColumn(0).setPreferredWidth(250);
        getColumnModel().getColumn(1).setPreferredWidth(110);
        getColumnModel().getColumn(2).setPreferredWidth(70);
        getColumnModel().getColumn(3).setPreferredWidth(250);
        new ColumnHeaderSorter(this);
    }

    /**
     * Returns the table in a scroll pane with the action that adds a file
     * and the close button above it.
     */
    public JComponent createPanel(UIFButton closeButton) {
        ActionLabel addLabel = new ActionLabel(ActionRegistry.get("attachmentAdd"));
        addLabel.setEnabled(!AppConfig.isReadOnly());
        addLabel.a(new AddAttachmentListener());

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setOpaque(false);
        buttonPanel.add(addLabel, BorderLayout.WEST);
        buttonPanel.add(closeButton, BorderLayout.EAST);

        JPanel panel = new WindowBackgroundPanel(this, new BorderLayout());
        panel.add(buttonPanel, BorderLayout.NORTH);
        panel.add(TableScrollPanes.wrapScrollPane(new JScrollPane(this)), BorderLayout.CENTER);
        return panel;
    }

    public void clearRowSelection() {
        getSelectionModel().clearSelection();
    }

    /**
     * Lays out the rows again after rows were added or removed.
     */
    public void refreshRows() {
        revalidate();
        repaint();
    }

    /**
     * Shows the rows in their new order, keeping the first row visible.
     */
    public void updateView() {
        clearRowSelection();
        revalidate();
        repaint();
        if (getRowCount() > 0) {
            scrollRectToVisible(getCellRect(0, 0, true));
        }
    }
}
