/*
 * A raw ArrayList with typed methods to add and read BinaryRecord elements.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultList extends ArrayList

{

   /** @see ArrayList#add(Object) */

   public void addRecord(BinaryRecord element)

   {

      this.add(element);

   }


   /** @see ArrayList#get(int) */

   public BinaryRecord getRecord(int index)

   {

      // Fails with ClassCastException if some other type was added through add.
      return (BinaryRecord) this.get(index);

   }

}
