/*
 * Moves focus back to the owning grid's current field for each action event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOnXListener implements ActionListener
{
   final FormGrid owner;
   
   ActionOnXListener(FormGrid owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent ev)
   {
      owner.focusField(owner.currentField);
   }
}
