/*
 * Timer task that calls applyUpdate on its ExtraPanel whenever the timer runs it.
 */
package unnamed;

import java.util.TimerTask;

class RefreshTask2 extends TimerTask {

  final ExtraPanel owner;

  RefreshTask2(ExtraPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.applyUpdate();
  }
}
