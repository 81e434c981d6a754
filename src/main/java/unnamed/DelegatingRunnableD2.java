package unnamed;

class DelegatingRunnableD2 implements Runnable {

   final SettingsHelper helper;

   DelegatingRunnableD2(SettingsHelper settingshelper) {
      super();
      helper = settingshelper;
   }

   public void run() {
      helper.reloadSettings();
   }
}
