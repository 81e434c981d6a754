/*
 * Shows a context menu with a single "Hide" item on the memory monitor panel.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class HidePopupListener extends MouseAdapter
{
   final MemoryMonitorPanel owner;
   
   HidePopupListener(MemoryMonitorPanel owner)
   {
      super();
      this.owner = owner;
   }

   public void mouseReleased(MouseEvent e)
   {
      // Each popup trigger builds a new menu at the pointer position. The item's action receives
      // this listener.
      if (e.isPopupTrigger())
      {
         JMenuItem menuItem = new JMenuItem("Hide");
         menuItem.addActionListener(new HideMenuAction(this));

         JPopupMenu popup = new JPopupMenu();
         popup.add(menuItem);
         popup.show(e.getComponent(), e.getX(), e.getY());
      } // if
   }
}
