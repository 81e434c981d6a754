/*
 * Runnable whose run builds a UsageHelpDialog with true and shows it only if needed.
 */
package unnamed;

class ImmediateSaveTask implements Runnable {
   final AppController mainModule;
   ImmediateSaveTask(AppController m) { mainModule = m; }
   public void run() {
      new UsageHelpDialog(true).showIfNeeded();
   }
}
