package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simple ActionListener delegating the opening of a folder
 * to DesktopUtils
 */
class DispatchActionListener implements ActionListener {
   final String command;
   
   DispatchActionListener(String command) {
      super();
      this.command = command;
   }

   /**
    * The event is ignored, so every action opens the path given at construction.
    */
   public void actionPerformed(ActionEvent e) {
      DesktopUtils.openFolder(command);
   }
}
