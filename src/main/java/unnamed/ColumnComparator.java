/*
 * Orders Attachment3 objects by the value each has in one fixed column.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares two attachments by their values in one column.
 */
@SuppressWarnings("unchecked")
class ColumnComparator
      implements Comparator
{
   int column;
   boolean ascending;

   ColumnComparator(int column, boolean ascending)
   {
      this.column = column;
      this.ascending = ascending;
   }

   /**
    * Any argument that is not an Attachment3 fails the cast with ClassCastException. Reading each
    * value and applying the sort direction are both done by AttachmentList.
    */
   public int compare(Object o1, Object o2)
   {
      Attachment3 p1 = (Attachment3) o1;
      Attachment3 p2 = (Attachment3) o2;

      Object f1 = AttachmentList.getValue(p1, column);
      Object f2 = AttachmentList.getValue(p2, column);

      int res = AttachmentList.compareValues(f1, f2, ascending);

      return res;
   }
}
