/*
 * Worker whose a() makes sure the module's assistant is loaded; b() acts only when an assistant
 * exists, letting it visit the current settings, marking the module busy and refreshing the page
 * bar.
 */
package unnamed;

import com.jgoodies.swing.util.Worker;

class ModuleSaveWorker extends Worker {
   final AppController mainModule;
   ModuleSaveWorker(AppController m) { mainModule = m; }
   @Override
   public Object a() {
      mainModule.ensureAssistantLoaded();
      return null;
   }
   @Override
   public void b() {
      if (mainModule.getAssistant() != null) {
         mainModule.getAssistant().visit(mainModule.getCurrentSettings());
         mainModule.setBusy(true);
         mainModule.refreshPageBar();
      }
   }
}
