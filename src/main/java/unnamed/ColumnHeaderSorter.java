package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Helper class that sorts the table by column.
 */
class ColumnHeaderSorter extends MouseAdapter {
	
	private AttachmentTable table;
	private AttachmentTableModel2 model;
	private boolean[] sortState;

	public ColumnHeaderSorter( AttachmentTable table ){
		super();
		
		this.table = table;
		// The table's model must be an AttachmentTableModel2, or this cast fails.
		this.model = ( AttachmentTableModel2 )table.getModel();
		// One direction per column, all false at the start: the first click on a column sets it to
		// true, which sorts ascending. The array is sized once, so columns added later have no
		// entry.
		this.sortState = new boolean[ model.getColumnCount() ];

		// register for events
		table.getTableHeader().addMouseListener( this );
	}

	/**
	 * Sorts the table model by flipping the sorting direction for a column.
	 *
	 * @param column the column index to sort on
	 * @param forceAscending whether to ignore sorting direction and force increasing order
	 */
	public void toggleSort( int column, boolean forceAscending ){
		// stop editing first
		if( table.isEditing() )
			table.getCellEditor().stopCellEditing();

		// invert
		if( forceAscending )
			sortState[ column ] = true;
		else
			sortState[ column ] = !sortState[ column ];

		// take action
		model.sort( column, sortState[ column ] );
		// Pending edits were stopped above so the edited value is committed before the rows move.
		table.updateView();
	}

	// MouseAdapter

	/**
	 * Sorts the table view by the clicked column.
	 */
	@Override
	public void mouseClicked( MouseEvent event ){
		// note: 'this' is the registered listener
		int column = (( JTableHeader )( event.getSource() )).columnAtPoint( event.getPoint() );

		// if the target column is available, sort
		if( column != -1 )
			toggleSort( column, false );
		
	}
	
}
