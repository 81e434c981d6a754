/*
 * Panel whose background follows the look and feel's window colour, reapplied in updateUI on every
 * look-and-feel change.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class BackgroundPanel2 extends JPanel {
	BackgroundPanel2(LayoutManager layoutManager) {
		super(layoutManager);
	}
    public void updateUI() {
        super.updateUI();
        setBackground(UIManager.getColor("window"));
    }
	
}
