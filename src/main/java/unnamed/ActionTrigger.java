/*
 * Asks the owning memory monitor panel to update its memory display on each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger implements ActionListener
{
   final MemoryMonitorPanel owner;
   
   ActionTrigger(MemoryMonitorPanel owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      owner.updateMemory();
   }
}
