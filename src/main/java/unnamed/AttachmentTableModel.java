package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AttachmentTableModel extends AbstractTableModel
{
  private List attachments;

  private Boolean[] checked;


  public AttachmentTableModel(byte bType)
  {
    loadAttachments(bType);
  }


  public void loadAttachments(byte bType)
  {
    attachments = AttachmentsManager.getInstance().findByType(bType);

    checked = new Boolean[attachments.size()];
    boolean bNoneChargeable = AppOptions.getInstance().isReadOnly();
    boolean bAllIncluded = AppOptions.getInstance().isSelectAll();

    for ( int i=0; i<checked.length; i++ )
      checked[i] = new Boolean(bNoneChargeable || bAllIncluded);

    fireTableDataChanged();
  }


  public int getRowCount()
  {
    return attachments.size();
  }


  public int getColumnCount()
  {
    return 3;
  }


  public String getColumnName(int column)
  {
    switch ( column )
    {
    case 0:
      return PrintDialog.localize("AttachmentsName");

    case 1:
      return PrintDialog.localize("StatusPrinted");

    case 2:
      return " ";
    }

    return null;
  }


  public Object getValueAt(int row, int column)
  {
    switch ( column )
    {
    case 0:
      return getAttachment(row).getSummary();

    case 1:
      return getDateText(row);

    case 2:
      return checked[row];
    }

    return null;
  }


  private Attachment3 getAttachment(int row)
  {
    return (Attachment3)attachments.get(row);
  }


  private String getDateText(int row)
  {
    Date expires = getAttachment(row).getExpiresAt();

    String s;

    if ( expires != null )
      s = DateFormat.getDateInstance().format(expires);
    else
      s = "";

    return s;
  }


  public void setValueAt(Object value, int row, int column)
  {
    if ( column != 2 )
      return;

    checked[row] = (Boolean)value;
  }


  public boolean isCellEditable(int row, int column)
  {
    if ( AppOptions.getInstance().isReadOnly() )
      return false;

    return (column==2);
  }


  public void setAllChecked(boolean bValue)
  {
    for ( int i=0; i<checked.length; i++ )
      checked[i] = new Boolean(bValue);

    fireTableDataChanged();
  }


  public void checkAll()
  {
    setAllChecked(true);
  }


  public void forEachAttachment(ItemGroup itemGroup)
  {
    Attachment3 att;

    for ( Iterator it=attachments.iterator(); it.hasNext(); )
    {
      att = (Attachment3)it.next();
      itemGroup.addExtraCharge(att);
    }
  }
}
