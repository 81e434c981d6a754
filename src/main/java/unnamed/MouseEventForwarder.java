/*
 * Forwards mouse events on the memory monitor panel. A click collects garbage. Entering and
 * leaving switch between a hand cursor and the normal cursor.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseEventForwarder extends MouseAdapter
{
   final MemoryMonitorPanel owner;
   
   MouseEventForwarder(MemoryMonitorPanel owner)
   {
      super();
      this.owner = owner;
   }

   public void mouseClicked(MouseEvent e)
   {
            owner.collectGarbage(e);
   }

   public void mouseEntered(MouseEvent e)
   {
            owner.showHandCursor(e);
   }

   public void mouseExited(MouseEvent e)
   {
            owner.resetCursor(e);
   }
}
