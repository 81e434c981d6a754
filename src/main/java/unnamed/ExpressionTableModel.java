/*
 * Swing table model that shows two parallel lists side by side, expressions in column 0 and their
 * values in column 1, with dates formatted and nulls shown as text.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ExpressionTableModel extends AbstractTableModel
{
  /**
   * The date pattern is read from the application's module cache once, when the model is built.
   */
  private final DateFormat dateFormat = new SimpleDateFormat(AppConfig.getInstance().getModuleCache().getFormatDate());
  private List expressions;
  private List values;

  public ExpressionTableModel()
  {
    setData(new ArrayList(),new ArrayList());
  }

  /**
   * Replaces both lists at once and tells listeners to reload all rows. The row count comes from
   * expressions alone, so values must have at least as many entries.
   */
  public void setData(List expressions, List values)
  {
    this.expressions = expressions;
    this.values = values;
    fireTableDataChanged();
  }

  public String getColumnName(int column)
  {
    return column == 0 ? "Expression" : "Value";
  }

  public int getColumnCount()
  {
    return 2;
  }

  public int getRowCount()
  {
    return expressions.size();
  }

  public Object getValueAt(int row, int column)
  {
    Object value = column == 0 ? expressions.get(row) : values.get(row);
    // A null cell shows the literal text "null" rather than an empty cell.
    return value != null ? formatValue(value) : "null";
  }

  private Object formatValue(Object value)
  {
    if(value instanceof Date)
    {
      return dateFormat.format((Date)value);
    }
    return value;
  }
}
