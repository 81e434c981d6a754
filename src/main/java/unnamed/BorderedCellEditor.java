/*
 * Table cell editor on a plain text field that never starts editing from a key press or mouse
 * click, and that draws a thin black frame with one pixel of padding left and right around the
 * field while editing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

class BorderedCellEditor extends DefaultCellEditor {
  private static final Border cellBorder = BorderFactory.createCompoundBorder(
      new LineBorder(Color.black),
      BorderFactory.createEmptyBorder(0, 1, 0, 1)
  );

  public BorderedCellEditor() {
    super(new JTextField());
  }

  @Override
  public boolean isCellEditable(EventObject event) {
    // Keyboard and mouse events are both refused, so editing starts only from other events, such
    // as a programmatic editCellAt call.
    if (event instanceof KeyEvent)
      return false;
    if (event instanceof MouseEvent)
      return false;
    return super.isCellEditable(event);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    JComponent cell = (JComponent) getComponent();
    cell.setBorder(cellBorder);
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
}
