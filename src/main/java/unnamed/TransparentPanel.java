/*
 * Panel that paints no background, so whatever lies behind it shows through.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

class TransparentPanel extends JPanel {
    
	public TransparentPanel() {
        super();
        setUI(new BasicPanelUI());
        setOpaque(false);
    }
    
    /**
     * Left empty so a look-and-feel change keeps the BasicPanelUI set in the constructor.
     */
    public void updateUI() {
    }
    
}
