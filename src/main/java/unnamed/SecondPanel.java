/*
 * Table panel for a SecondModel that sets preferred widths for seven columns and reloads the
 * dialog's Ausschuettungen whenever the row selection changes.
 */
package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class SecondPanel extends DialogTable {

    public SecondPanel(Launcher app, SecondModel dataModel) {
        super(app, dataModel);
    }

    @Override
    public void configureColumnWidths() {
        // The model needs at least seven columns, or getColumn fails on the higher indices; the
        // widths are preferences that the table's resize mode may adjust.
        getColumnModel().getColumn(0).setPreferredWidth(50);
        getColumnModel().getColumn(1).setPreferredWidth(70);
        getColumnModel().getColumn(2).setPreferredWidth(30);
        getColumnModel().getColumn(3).setPreferredWidth(30);
        getColumnModel().getColumn(4).setPreferredWidth(15);
        getColumnModel().getColumn(5).setPreferredWidth(30);
        getColumnModel().getColumn(6).setPreferredWidth(50);
    }

    @Override
    public void onSelectionChanged(ListSelectionEvent event) {
        ModelFactory.ignore(event);
        // When deferSelectionUpdate is set, the reload is queued with invokeLater through a
        // FormHostRunner and runs after pending events; otherwise it runs immediately.
        if (deferSelectionUpdate) {
            SwingUtilities.invokeLater(new FormHostRunner(this));
        } else {
            getDialog().loadAusschuettungen();
        }
    }
}
