/*
 * Runnable whose run builds a UsageHelpDialog with true and shows it if needed.
 */
package unnamed;

class DelayedSaveTask implements Runnable {
   final AppController mainModule;
   DelayedSaveTask(AppController m) { mainModule = m; }
   public void run() {
      new UsageHelpDialog(true).showIfNeeded();
   }
}
