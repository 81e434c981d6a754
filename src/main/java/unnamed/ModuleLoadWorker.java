/*
 * Worker whose a() shows the wait cursor and saves the module if allowed, and whose b() runs
 * garbage collection, hides the wait cursor and enables the save action again.
 */
package unnamed;

import com.jgoodies.swing.util.Worker;

class ModuleLoadWorker extends Worker {
   final AppController mainModule;
   ModuleLoadWorker(AppController m) { mainModule = m; }
   @Override
   public Object a() {
      WaitCursorManager.showWaitCursor();
      
      mainModule.saveIfAllowed();
      return null;
   }
   @Override
   public void b() {
      mainModule.runGarbageCollection();
      WaitCursorManager.hideWaitCursor();
      mainModule.enableSaveAction();
   }
}
