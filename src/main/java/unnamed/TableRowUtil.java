package unnamed;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 *  Utility class that offers help to operate on table rows in a
 *  JTable.
 */
public abstract class TableRowUtil
{
   /** Non-instantiable class. */
   private TableRowUtil()
   {/* Empty. */}


   //                                        INQUIRING METHODS

   /**
    * Getting the bounds of a row of a  JTable. The bounds
    * are given in table coordinates.
    *
    * @param  table  The  JTable.
    * @param  row    The row to get the bounds of.
    *
    * @return The bounds of the row.
    */
   public static Rectangle getRowRect(JTable table, int row)
   {
      checkRowIndex(table, row);

      Rectangle result = table.getCellRect(row, -1, /* includeSpacing*/ true);
      Insets   insets = table.getInsets();

      result.x     = insets.left;
      result.width = table.getWidth() - insets.left - insets.right;

      return result;
   }

   //                                   -END- INQUIRING METHODS


   /**
    * Scrolls the given <code>JTable</code> to make the given table row visible.
    */
   public static void repaintRow(JTable table, int row)
   {
      ScrollUtils.scrollToRect(table, TableRowUtil.getRowRect(table, row));
   }

   /**
    * Checks <code>row</code> to be in the valid range, i.e.
    * {@code 0 <= row < table.getRowCount()}.  If not, {@link
    * IndexOutOfBoundsException} is thrown with a reasonable error
    * message.
    *
    * @param  table      The {@link  JTable} to check the row
    *                    index of.
    * @param  row        The row index to check for validity.
    *
    * @throws  IndexOutOfBoundsException  If <code>row</code> does
    *          not fulfill {@code 0 <= row < table.getRowCount()}.
    */
   private static void checkRowIndex(JTable table, int row)
   {
      if (row < 0)
      {
         throw new IndexOutOfBoundsException(row + " < 0");
      }
      if (row >= table.getRowCount())
      {
         throw new IndexOutOfBoundsException(row + " >= " + table.getRowCount());
      }
   }
}
