/*
 * Runs the owning grid's default action for each action event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionInvoker implements ActionListener
{
   final FormGrid owner;
   
   ActionInvoker(FormGrid owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      owner.performDefaultAction();
   }
}
