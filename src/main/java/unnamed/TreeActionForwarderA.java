/*
 * Passes each action event, together with its dialog, to the dialog's static select-all handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeActionForwarderA implements ActionListener
{
   final ItemSearchDialog owner;
   
   TreeActionForwarderA(ItemSearchDialog owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
               ItemSearchDialog.selectAllPressed(owner, e);
   }
}
