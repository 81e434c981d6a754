/*
 * Passes each action event, together with its dialog, to the dialog's static select-none handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeActionForwarderB implements ActionListener
{
   final ItemSearchDialog owner;
   
   TreeActionForwarderB(ItemSearchDialog owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      ItemSearchDialog.selectNonePressed(owner, e);
   }
}
