/*
 * Runnable that sets the module's mode to 1 when the current document is editable, otherwise to 2,
 * with false as second argument.
 */
package unnamed;

class ModuleStateCheckTask implements Runnable {
   final AppController mainModule;
   ModuleStateCheckTask(AppController m) { mainModule = m; }
   public void run() {
      if (mainModule.getCurrentDocument().isEditable()) {
         mainModule.setMode((byte) 1, false);
      } else {
         mainModule.setMode((byte) 2, false);
      }
   }
}
