/*
 * Runnable that moves the assistant to the module's current step, or goes to the first step when
 * none is set, then closes the splash.
 */
package unnamed;

class RefreshTask6 implements Runnable {
   final AppController mainModule;
   RefreshTask6(AppController m) { mainModule = m; }
   public void run() {
      if (mainModule.currentStep == null) {
         mainModule.goToFirstStep();
      }
      else {
         mainModule.getAssistant().setCurrent(mainModule.currentStep);
      }
      Preferences2.closeSplash();
   }
}
