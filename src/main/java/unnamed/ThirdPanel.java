/*
 * Gives a DialogTable built on a DividendTableModel its own preferred widths for seven columns.
 */
package unnamed;

/**
 * The distributions table of the Kursliste dialog.
 */
public class ThirdPanel extends DialogTable {

    public ThirdPanel(Launcher app, DividendTableModel dataModel) {
        super(app, dataModel);
    }

    @Override
    public void configureColumnWidths() {
        // Widths are relative: column 6 gets 120, three times the 40 of columns 0, 1, 3 and 4. The
        // model needs at least seven columns.
        getColumnModel().getColumn(0).setPreferredWidth(40);
        getColumnModel().getColumn(1).setPreferredWidth(40);
        getColumnModel().getColumn(2).setPreferredWidth(20);
        getColumnModel().getColumn(3).setPreferredWidth(40);
        getColumnModel().getColumn(4).setPreferredWidth(40);
        getColumnModel().getColumn(5).setPreferredWidth(20);
        getColumnModel().getColumn(6).setPreferredWidth(120);
    }
}
