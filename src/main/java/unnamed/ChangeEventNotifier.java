package unnamed;

import javax.swing.event.ChangeEvent;

class ChangeEventNotifier implements Runnable {

   final ChangeEvent changeEvent;
   final AssistantController controller;

   ChangeEventNotifier(AssistantController assistantcontroller, ChangeEvent changeevent) {
      super();
      controller = assistantcontroller;
      changeEvent = changeevent;
   }

   public void run() {
      controller.onChange(changeEvent);
   }
}
