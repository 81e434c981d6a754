/*
 * Transparent JTable over the owner dialog's listView model. After construction, configure sets
 * row-only selection, a grid coloured like the panel background, an end to editing on focus loss
 * and the per-column cell handling.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.UIManager;

class RendererTable extends JTable {

    final FantomTableDialog owner;

    public RendererTable(FantomTableDialog parent) {
        super( parent.listView );
        owner = parent;
        setOpaque(false);
    }


    public void configure() {
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        setGridColor( UIManager.getDefaults().getColor("Panel.background") );
        installRenderers();
    }


    public void fixColumnWidths() {
        for( int index=0; index<getColumnCount(); index++ ) {
            getColumnModel().getColumn(index).setPreferredWidth(75);
        }
    }


    /**
     * Each column's editor from listView, matched by column index, serves as both its renderer and
     * its editor.
     */
    private void installRenderers() {
        AbstractTableCellEditor renderer;
        for (int i = 0; i < getColumnCount(); i++) {
            renderer = owner.listView.getColumnEditor(i);
            getColumnModel().getColumn(i).setCellRenderer(renderer);
            getColumnModel().getColumn(i).setCellEditor(renderer);
        }
    }

}
