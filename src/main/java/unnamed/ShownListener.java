/*
 * Listener that triggers the owning dialog's signal each time the component it watches becomes
 * shown.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownListener extends ComponentAdapter {
  final BusyDialog owner;

  ShownListener(BusyDialog dialog) {
    super();
    owner = dialog;
  }

  @Override
  public void componentShown(ComponentEvent e) {
    owner.signal.trigger();
  }
}
