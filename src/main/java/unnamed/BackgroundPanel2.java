package unnamed;

import javax.swing.JPanel;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class BackgroundPanel2 extends JPanel {
    public void updateUI() {
        super.updateUI();
        setBackground(UIManager.getColor("window"));
    }
	
}
