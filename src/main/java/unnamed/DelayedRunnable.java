/*
 * Runnable that, when run, calls its scheduled task's execute with that task's own target and
 * argument.
 */
package unnamed;

class DelayedRunnable implements Runnable {
  final ScheduledTask owner;

  DelayedRunnable(ScheduledTask task) {
    owner = task;
  }

  public void run() {
    owner.execute(owner.target, owner.argument);
  }
}
