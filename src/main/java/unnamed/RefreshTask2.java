package unnamed;

import java.util.TimerTask;

class RefreshTask2 extends TimerTask {

  final TaxAmountPanel owner;

  RefreshTask2(TaxAmountPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.applyUpdate();
  }
}
