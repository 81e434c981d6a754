/*
 * Clears the global keyboard focus owner, then queues a ServiceStopTask with invokeLater, so the
 * task runs on the event thread after events already on the queue.
 */
package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ClearFocusThenInvokeA implements ActionListener
{
   final FormGrid owner;
   
   ClearFocusThenInvokeA(FormGrid owner)
   {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt)
   {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
      SwingUtilities.invokeLater(new ServiceStopTask(this));
   }
}
