/*
 * JTable base over an EditableTableModel that allows only single-row selection. For every column
 * it installs the model's editor as both cell renderer and cell editor, and a shared multi-line
 * header renderer. Subclasses supply data refresh and column setup.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 *  
 *   Table supporting TableModelEx.
 *   
 */

@SuppressWarnings("serial")
public abstract class ConfigurableTable extends JTable {
    
    ////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////
    
   
    public ConfigurableTable(EditableTableModel tableModelEx) {
        super(tableModelEx);
        // Both calls run inside the constructor, so a subclass override of configureSelection runs
        // before the subclass's own fields are initialised.
        configureSelection();
        installRenderers();
    }
    
    ////////////////////////////////
    // METHODS
    ///////////////////////////////
    
    protected void configureSelection() {
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
    }
    
  
    /**
     *  Refreshes the table data.
     */
    public abstract void refreshData();

    /**
     *  Sets up the columns (widths) once the table is shown.
     */
    public abstract void configureColumns();

    private void installRenderers(){
    	// The column count is taken at construction time, so only the columns present then get
    	// renderers and editors from this loop.
    	int columnCount=getColumnCount();
        MultiLineCellRenderer cellrenderer=new MultiLineCellRenderer();
        AbstractTableCellEditor celleditor;
        for (int i=0;i<columnCount ;i++ ) {
            // The cast relies on the model still being the EditableTableModel passed to the
            // constructor.
            celleditor=((EditableTableModel) getModel()).getEditor(i);
            getColumnModel().getColumn(i).setCellRenderer(celleditor);
            getColumnModel().getColumn(i).setCellEditor(celleditor);
            getColumnModel().getColumn(i).setHeaderRenderer(cellrenderer);
        }
    }
    
    
}
