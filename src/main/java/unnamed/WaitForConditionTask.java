/*
 * Blocks in runAction until the app reports busy, giving up after about ten seconds; an interrupt
 * is swallowed and still counts as one step.
 */
package unnamed;

class WaitForConditionTask extends WaitDialog {
      
      final AppController app;
      
      public WaitForConditionTask(AppController app) { this.app = app; }
      
      // waits at most 20 cycles of 500 ms
      @Override
      protected void runAction() {
        int i = 0;
        while (i < 20 && !app.isBusy()) {
          try {
            Thread.sleep(500);
          }
          catch (InterruptedException ex) {}
          i++;
        }  
      }
    }
