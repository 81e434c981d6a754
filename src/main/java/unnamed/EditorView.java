package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A view that edits the rows of a table model in an {@link EditableTable}.
 */
class EditorView {

    /** The table the rows are edited in. */
    final EditableTable table;

    /** The panel that shows the table. */
    final JPanel panel;

    EditorView(TableModel model) {
        table = new EditableTable(model);
        panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * @return the panel that shows the table
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Shows the model's rows anew and gives the table the focus, on the
     * event thread ({@link ComponentRefresher}).
     */
    public void refresh() {
        SwingUtilities.invokeLater(new ComponentRefresher(this));
    }
}
