/*
 * Wraps one change event and a controller so that running it passes that event to the controller's
 * onChange, whenever and wherever it is run.
 */
package unnamed;

import javax.swing.event.ChangeEvent;

class ChangeEventNotifier implements Runnable {

   final ChangeEvent changeEvent;
   final AssistantController controller;

   ChangeEventNotifier(AssistantController controller, ChangeEvent changeEvent) {
      super();
      this.controller = controller;
      this.changeEvent = changeEvent;
   }

   public void run() {
      controller.onChange(changeEvent);
   }
}
