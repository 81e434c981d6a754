package unnamed;

class ReloadTask4 implements Runnable {

  final FormComponent2 entry;

  final KeyTypeTrigger owner;

  ReloadTask4(KeyTypeTrigger trigger, FormComponent2 component2) {
    owner = trigger;
    entry = component2;
  }

  // Reloads the entry and clears the trigger's pending flag.
  public void run() {
    owner.owner.reload(entry, -1, true);
    // pending stays true until the reload has returned.
    owner.pending = false;
  }

}
