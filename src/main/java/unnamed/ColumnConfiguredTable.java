/*
 * Table over an attachment model whose configureColumns sets column widths, puts a multi-line
 * header renderer on every column and gives each of the first three columns its own cell renderer.
 */
package unnamed;

import javax.swing.JTable;

public class ColumnConfiguredTable extends JTable {

    public ColumnConfiguredTable(AttachmentTableModel model) {
        super(model);
    }
    

    /**
     * Needs at least three columns in the column model, since getColumn throws for a missing
     * index; the 800:100:50 widths give the first column most of the space.
     */
    public void configureColumns() {
        getColumnModel().getColumn(0).setPreferredWidth(800);
        getColumnModel().getColumn(1).setPreferredWidth(100);
        getColumnModel().getColumn(2).setPreferredWidth(50);
        
        MultiLineCellRenderer headerRenderer = new MultiLineCellRenderer();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }   
        
        getColumnModel().getColumn(0).setCellRenderer(new PaddedCellRenderer());
        getColumnModel().getColumn(1).setCellRenderer(new CenteredCellRenderer());
        // The same object renders and edits the third column.
        final BooleanCellEditorRenderer renderer = new BooleanCellEditorRenderer();
        getColumnModel().getColumn(2).setCellRenderer(renderer);
        getColumnModel().getColumn(2).setCellEditor(renderer);
    }
}
