/*
 * Panel that sets its background to the look and feel's window color each time its UI is updated.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

class WindowBackgroundPanel extends JPanel {

  WindowBackgroundPanel(final AttachmentTable attachTable, LayoutManager layout) {
    super(layout);
    this.attachTable = attachTable;
  }

  private final AttachmentTable attachTable;

  @Override
  public void updateUI() {
    super.updateUI();
    // This runs after the super call so that the new UI defaults do not overwrite this color.
    setBackground(UIManager.getColor("window"));
  }
}
