package unnamed;

class DelegatingRunnableD implements Runnable {

   final SettingsHelper helper;

   DelegatingRunnableD(SettingsHelper settingshelper) {
      super();
      helper = settingshelper;
   }

   public void run() {
      helper.reloadSettings();
   }
}
