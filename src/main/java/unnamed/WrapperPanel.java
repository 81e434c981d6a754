package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel in the background color of windows, e.g. around a table's scroll
 * pane.
 */
@SuppressWarnings("serial")
class WrapperPanel extends JPanel {
	WrapperPanel(LayoutManager layoutManager) {
		super(layoutManager);
	}
    public void updateUI() {
        super.updateUI();
        setBackground(UIManager.getColor("window"));
    }
	
}
