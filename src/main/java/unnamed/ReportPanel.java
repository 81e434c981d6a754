package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a report in a table; when the report's rows change,
 * the table is shown anew on the event thread ({@link RefreshTask3}).
 */
class ReportPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the table the report is shown in.
     */
    static final class Controller {

        /** The table of the report. */
        final EditableTable reportTable;

        Controller(TableModel model) {
            reportTable = new EditableTable(model);
        }
    }

    /** The controller of the report's table. */
    final Controller controller;

    ReportPanel(TableModel model) {
        super(new BorderLayout());
        controller = new Controller(model);
        add(new JScrollPane(controller.reportTable), BorderLayout.CENTER);
    }

    /**
     * Shows the report's rows anew on the event thread.
     */
    public void refreshLater() {
        SwingUtilities.invokeLater(new RefreshTask3(this));
    }
}
