/*
 * Runnable that sets zoom mode 3, fires a "document" property change on the module, then closes
 * the splash.
 */
package unnamed;

class DocumentOpenTask implements Runnable {
   final AppController mainModule;
   DocumentOpenTask(AppController m) { mainModule = m; }
   public void run() {      
      ZoomSettings.getInstance().setZoomMode((byte) 3);
      mainModule.firePropertyChange("document", 0, 1);
      Preferences2.closeSplash();
   }
}
