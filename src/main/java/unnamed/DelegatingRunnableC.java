package unnamed;

class DelegatingRunnableC implements Runnable {

   final SettingsHelper helper;

   DelegatingRunnableC(SettingsHelper settingshelper) {
      super();
      helper = settingshelper;
   }

   public void run() {
      helper.applySettings();
   }
}
