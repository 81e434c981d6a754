/*
 * Panel owned by a PrintOriginalsDialog whose background follows the look-and-feel color for
 * windows.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

class WindowBackgroundPanel2 extends JPanel {
    final PrintOriginalsDialog owner;
    WindowBackgroundPanel2(final PrintOriginalsDialog owner, final LayoutManager l) {
        super(l);
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Set after super.updateUI, so the color is applied again after each look-and-feel change.
        setBackground(UIManager.getColor("window"));
    }

}
