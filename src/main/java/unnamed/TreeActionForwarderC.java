/*
 * Passes each action event to the owning dialog's search action handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeActionForwarderC implements ActionListener
{
   final ItemSearchDialog owner;
   
   TreeActionForwarderC(ItemSearchDialog owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
            owner.onSearchAction(e);
   }
}
