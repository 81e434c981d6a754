/*
 * Runnable that calls showChecker on its stored MainPage each time it runs.
 */
package unnamed;

class DelegatingRunnableD2 implements Runnable {

   final MainPage helper;

   DelegatingRunnableD2(MainPage settingshelper) {
      super();
      helper = settingshelper;
   }

   public void run() {
      helper.showChecker();
   }
}
