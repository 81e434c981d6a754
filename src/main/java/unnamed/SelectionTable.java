package unnamed;

import java.awt.Cursor;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

/**
 * Displays a matrix of values and reflects the selected cell to the
 * configured value holders.
 */
class SelectionTable extends JTable
{
  //--- Konstruktoren

  /**
   * Initializing constructor. The given model must be of this class type.
   * @param dialog the hosting dialog
   * @param theModel the implementing model
   */
  public SelectionTable (final KassenOblDialog dialog, MaturityTableModel theModel)
  {
    super (theModel);
    owner = dialog;
    setCursor (Cursor .getPredefinedCursor (Cursor .HAND_CURSOR));
    setColumnSelectionAllowed (true);
    setRowSelectionAllowed (true);
    // JTable already listens to its row selection model, so adding the column model makes
    // valueChanged fire for row and column changes.
    getColumnModel().getSelectionModel ().addListSelectionListener (this);
  }


  /**
   * Configures the entities getting updated from the selection located in
   * this component.
   * @param outlay the target to receive the selected year
   * @param redemptions the combo box whose index follows the selected row
   * @param agio the target of the value including the next column
   * @param discount the target of the value of the selected column
   */
  public void setListeners (InputField outlay, ComboBoxField redemptions, InputField agio, InputField discount)
  {
    // re-initialize;
    backingSelection = outlay;
    listener1 = redemptions;
    listener2 = agio;
    listener3 = discount;
  }


  /**
   * Removes the header, installs the renderer for all columns and adjusts
   * the row heights.
   */
  public void configureColumns ()
  {
    setTableHeader (null);

    StripedCellRenderer renderer = new StripedCellRenderer (this);
    TableColumn column;

    // propagate it for all displayed columns
    column = getColumnModel ().getColumn (0);
    // The model must have at least ten columns; fewer makes getColumn throw.
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (1);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (2);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (3);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (4);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (5);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (6);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (7);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (8);
    column.setCellRenderer (renderer);
    column = getColumnModel ().getColumn (9);
    column.setCellRenderer (renderer);

    // The result is truncated to int: a height of 16 becomes 17, from 17.6.
    setRowHeight ((int) (super .getRowHeight () * 1.1));
    // Row 0 is three times the new height, e.g. 51.
    setRowHeight (0, getRowHeight () * 3);
  }


  /**
   * Returns the sum of all row heights except the last row.
   */
  public int getTotalRowHeight ()
  {
    int r = 0;

    // The last row is excluded, and an empty table yields 0.
    for (int row = 0; row < getRowCount () - 1; row++)
      r += getRowHeight (row);
    return r;
  }


  /**
   * Returns the model value at the selected cell, or 0 if the first row or
   * column is selected.
   */
  public double getSelectedValue(final boolean discount)
  {
    int row = getSelectedRow ();
    int col = getSelectedColumn ();

    // Row 0 and column 0 yield 0. Other cells map to model indices shifted by one, and discount
    // reads one column further: cell (2,3) gives computeRate(1,2), or (1,3) with discount.
    if (col == 0 || row == 0)
      return 0;
    else
      return ((MaturityTableModel) getModel ()).computeRate(row - 1, col - 1 + (discount ? 1 : 0));

  }


  //--- implements ListSelectionListener

  /**
   * Propagates the selected cell to the configured value holders.
   */
  @Override
  public void valueChanged (final ListSelectionEvent e)
  {
    super .valueChanged (e);

    // ignore the event if nothing meaningful is selected
    int row = getSelectedRow ();
    int col = getSelectedColumn ();

    // Nothing selected (-1), the first row or column, and an unset backingSelection are ignored.
    // The year is the tax year plus the column, e.g. T+3 for column 3.
    if (col <= 0 || row <= 0 || backingSelection == null)
      return;

    // assign the selected year
    backingSelection.setValue (new Integer (AppConfig.getInstance().getTaxYear () + col));

    // select the entry matching the selected row
    row = ((MaturityTableModel) getModel()).getRowTotal() - row;
    // Rows count from the bottom: with getRowTotal 10, row 3 selects index 7. listener1 to
    // listener3 must be set along with backingSelection, since only that field is null-checked.
    listener1.setSelectedIndex(row);

    // and update the value controls
    listener2.setValue(new Double(getSelectedValue(true)));
    listener3.setValue(new Double(getSelectedValue(false)));
  }


  /**
   * Selects the first row initially.
   */
  public void selectFirstRow ()
  {
    // simply select the very first row as a common starter
    setRowSelectionInterval(0, 0);
  }


  /**
   * Selects the matching cell in case it is known and resets the
   * selection otherwise (set to the first row).
   */
  public void selectCell (int outlay, int redemption)
  {
    // init row and column
    int row = outlay - AppConfig.getInstance().getTaxYear();
    // Here "row" holds a column index and "col" a row index, reversing the mapping of
    // valueChanged; they are swapped back in changeSelection.
    int col = ((MaturityTableModel) getModel ()).getRowTotal() - redemption;

    // check for valid identification
    if (row < 0 || row >= getColumnCount () || col < 0 || col >= getRowCount ())
      selectFirstRow ();
    else
      changeSelection (col, row, false, false);
  }


//--- members

  /**
   * The target to receive the selected year.
   */
  private InputField backingSelection = null;

  /**
   * Combo box following the selected row.
   */
  private ComboBoxField listener1 = null;

  /**
   * Field to accept the calculated value.
   */
  private InputField listener2 = null;

  /**
   * Field to accept the calculated value.
   */
  private InputField listener3 = null;

  /** The hosting dialog */
  final KassenOblDialog owner;
}
