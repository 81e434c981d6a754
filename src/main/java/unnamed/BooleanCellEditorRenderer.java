/*
 * Lets a table edit and show boolean cells. One shared check box serves as the editor, while
 * rendering borrows the table's own Boolean renderer and only adjusts its enabled state and focus
 * colour. Each click on the check box ends the edit at once, so the table reads the new value
 * through getCellEditorValue without waiting for focus to leave the cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor/Renderer für boolesche Werte.
 */
class BooleanCellEditorRenderer extends AbstractCellEditor implements ActionListener, TableCellEditor,
        TableCellRenderer
{
  private JCheckBox checkBox;

  public BooleanCellEditorRenderer()
  {
    checkBox = new JCheckBox();
    checkBox.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
    checkBox.setHorizontalAlignment(JLabel.CENTER);
    checkBox.setBackground(Color.YELLOW);
    // Registering this object as listener is what makes a single click commit the value; see
    // actionPerformed.
    checkBox.addActionListener(this);
  }

  /**
   * Implement the one CellEditor method that AbstractCellEditor doesn't.
   */
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // The value must be a non-null Boolean; anything else fails on the cast or the unboxing.
    checkBox.setSelected(((Boolean) value).booleanValue());
    return checkBox;
  }

  /**
   * Implement the one method defined by TableCellEditor.
   */
  @Override
  public Object getCellEditorValue()
  {
    return new Boolean(checkBox.isSelected());
  }

  /**
   * Implements the one method defined by TableCellRenderer.
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
          int row, int column)
  {
    Component com = table.getDefaultRenderer(Boolean.class).getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);

    // Cells the table reports as read-only are drawn disabled, so their box looks greyed out.
    if (table.isCellEditable(row, column))
    {
      com.setEnabled(true);
      if (hasFocus)
      {
        com.setBackground(Color.YELLOW);
      }
    }
    else
    {
      com.setEnabled(false);
    }

    return com;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    this.stopCellEditing();
  }
}
