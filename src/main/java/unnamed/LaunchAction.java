/*
 * Swing action labelled with the given text that opens a new AboutDialog each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LaunchAction extends AbstractAction {

   LaunchAction(String s) {
      super(s);
   }

   public void actionPerformed(ActionEvent event) {
      (new AboutDialog()).display();
   }
}
