/*
 * Runnable whose run calls toggleTreePosition on the MainPage it was built with.
 */
package unnamed;

class DelegatingRunnableC implements Runnable {

   final MainPage helper;

   DelegatingRunnableC(MainPage settingshelper) {
      super();
      helper = settingshelper;
   }

   public void run() {
      helper.toggleTreePosition();
   }
}
