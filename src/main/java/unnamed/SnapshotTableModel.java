/*
 * Read-only Swing table model that lists the current document's snapshots. Each row shows a
 * one-based number, the modification time, the saved time and the label. Rows are read live from
 * the snapshot manager taken at construction, so the row count follows it.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

class SnapshotTableModel extends AbstractTableModel
{
  /**
   * A single static formatter shared by every instance. It is used for both time columns, so each
   * shows the full date and time.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

  private SnapshotManager snapshots;

  public SnapshotTableModel()
  {
    // Bound to the document that is current when the model is created; later document switches are
    // not followed.
    snapshots = AppController.getInstance().getCurrentDocument().getAuxData();
  }

  public int getColumnCount()
  {
    return 4;
  }

  public int getRowCount()
  {
    return snapshots.getCount();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    switch(columnIndex)
    {
    case 0:
      // Row indices are zero-based, so the first row is shown as 1.
      return String.valueOf(rowIndex+1);

    case 1:
      return " "+formatTime(rowIndex)+" ";

    case 2:
      return " "+formatDate(rowIndex)+" ";

    case 3:
      return " "+snapshots.getSnapshot(rowIndex).getLabel();

    default:
      return null;
    }
  }

  private String formatTime(int row)
  {
    ItemRow snapshot = snapshots.getSnapshot(row);
    return dateFormat.format(snapshot.getModifiedAt());
  }

  /**
   * Snapshots never saved have no saved date and show an empty cell.
   */
  private String formatDate(int row)
  {
    Date date = snapshots.getSnapshot(row).getSavedAt();

    if(date != null)
    {
      return dateFormat.format(date);
    }
    else
    {
      return "";
    }
  }

  public String getColumnName(int columnIndex)
  {
    switch(columnIndex)
    {
    case 0:
      return localize("Snapshots.Column.1");

    case 1:
      return localize("Snapshots.Column.2");

    case 2:
      return localize("Snapshots.Column.3");

    case 3:
      return localize("Snapshots.Column.4");

    default:
      return null;
    }
  }

  /**
   * Builds the message key around the column id: "Snapshots.Column.1" becomes
   * "eFiling.StepStatus.Snapshots.Column.1.text", looked up in the "Framework" bundle.
   */
  private static String localize(String s)
  {
    return Messages.getString("Framework", "eFiling.StepStatus." + s + ".text");
  }
}
