/*
 * Runs the selected attachment action when a row of the attachments table is double-clicked.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickListener2 extends MouseAdapter
{
   final AttachmentsManager owner;
   
   public TableDoubleClickListener2(AttachmentsManager owner)
   {
      super();
      this.owner = owner;
      // The listener registers itself, so unregister must be called to detach it.
      owner.table.addMouseListener(this);
   }

   public void unregister()
   {
      if (owner.table != null)
         owner.table.removeMouseListener(this);
   }

   //begin -------------------- MouseAdapter Interface
   public void mouseClicked(MouseEvent e)
   {
      if (e.getClickCount() == 2)
      {
         int row = owner.table.rowAtPoint(e.getPoint());

         // rowAtPoint returns -1 when the click is below the last row. Such clicks are ignored.
         if (row != -1)
            owner.detailView.runSelectedAction();
      }
   }
   //end ---------------------- MouseAdapter Interface
}
