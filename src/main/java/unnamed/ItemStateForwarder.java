package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the selection of another row in the row box of the formula viewer
 * to its owner.
 */
class ItemStateForwarder implements ItemListener {

  private final FormulaViewer owner;

  ItemStateForwarder(FormulaViewer owner) {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      owner.onRowChanged(e);
    }
  }
}
