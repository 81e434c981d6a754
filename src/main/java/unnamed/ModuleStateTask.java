/*
 * Runnable that sets the module's mode from the flag given at construction, 1 if enabled and
 * otherwise 2, with true as second argument.
 */
package unnamed;

class ModuleStateTask implements Runnable { 
   final AppController mainModule; final boolean enabled;
   ModuleStateTask(AppController m, boolean enb) {
      mainModule = m; enabled = enb;
   }
   public void run() {
      if (enabled) {
         mainModule.setMode((byte) 1, true);
      }
      else {
         mainModule.setMode((byte) 2, true);
      }
   }
}
