/*
 * Timer task that, on each run, asks the controller to save in the background.
 */
package unnamed;

import java.util.TimerTask;

class RefreshTask5 extends TimerTask {
    final AppController target;
    RefreshTask5(final AppController target) {
        super();
        this.target = target;
    }
    public void run() {
        target.saveInBackground();
    }
}
