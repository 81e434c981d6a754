/*
 * Runnable whose run calls showChecker on the stored MainPage.
 */
package unnamed;

class DelegatingRunnableD implements Runnable {

   final MainPage helper;

   DelegatingRunnableD(MainPage settingshelper) {
      super();
      helper = settingshelper;
   }

   public void run() {
      helper.showChecker();
   }
}
