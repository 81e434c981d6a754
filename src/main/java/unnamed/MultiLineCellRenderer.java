package unnamed;

import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * MultiLineCellRenderer enables multi line display of one string value inside a table cell.
 * The method for usage is to take the string value of the cell and split it into substrings
 * which represent individual lines. Inserting the substrings into a vector and then that vector
 * into a JList.
 * <p/>
 * Note: This class extends JList *and* implements TableCellRenderer
 */
public class MultiLineCellRenderer extends JList implements TableCellRenderer {

  private String tooltipText = null;

  public MultiLineCellRenderer() {
    // No fixed tooltip: each cell's own value becomes its tooltip.
    this(null);
  }

  public MultiLineCellRenderer(boolean disabled) {
    this(null);
    if (disabled) {
      this.setEnabled(false);
    }
  }

  public MultiLineCellRenderer(String tooltipText) {
    super();

    this.tooltipText = tooltipText;
    setOpaque(true);
    this.setForeground(UIManager.getColor("TableHeader.foreground"));

    if (Utilities.a) {
      this.setBackground(UIManager.getColor("Panel.background"));
    } else {
      this.setBackground(UIManager.getColor("TableHeader.background"));
    }

    this.setBorder(new CellBorder());
    // The default list renderer is a JLabel, so the cast holds; each line is centred in the cell.
    ListCellRenderer lcr = this.getCellRenderer();
    ((JLabel) lcr).setHorizontalAlignment(SwingConstants.CENTER);
    this.setCellRenderer(lcr);
  }

  public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    // Set tooltip text
    if (tooltipText == null) {
      // The value is cast to String here, so cell values must be Strings or null.
      this.setToolTipText((String) value);
    } else {
      this.setToolTipText(tooltipText);
    }

    // Add text to the JList
    this.setFont(table.getFont());
    // A null value shows one blank line, so the cell still has one row.
    String temp = (value == null) ? " " : value.toString();
    // Both '|' and newline break lines: "A|B\nC" gives three lines; empty trailing parts are
    // dropped by split.
    String parts[] = temp.split("[\\|\\n]");
    Vector v = new Vector();

    for (int i = 0; i < parts.length; i++) {
      v.addElement(parts[i]);
    }
    this.setListData(v); // Load data into list

    // The same component serves every cell, so all state it shows is set again on each call.
    return this;
  }
}
