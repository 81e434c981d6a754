/*
 * Runnable whose run only calls refresh on the grid given at construction.
 */
package unnamed;

class RefreshTask4 implements Runnable {

  final AbstractFormGrid owner;

  RefreshTask4(AbstractFormGrid grid) {
    owner = grid;
  }

  public void run() {
    owner.refresh();
  }

}
