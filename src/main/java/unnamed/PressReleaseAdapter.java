package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the formula visualizer of the formula viewer while its button is
 * pressed.
 */
class PressReleaseAdapter extends MouseAdapter {

  private final FormulaViewer owner;

  PressReleaseAdapter(FormulaViewer owner) {
    this.owner = owner;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    owner.openVisualizer();
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    owner.closeVisualizer();
  }
}
