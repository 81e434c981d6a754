/*
 * Panel that takes its background from the look-and-feel "window" color and reapplies it on every
 * updateUI, so theme switches carry over.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

class ThemedPanel extends JPanel {
	final ColumnTable owner;

	ThemedPanel(ColumnTable owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	public void updateUI() {
		super.updateUI();
		setBackground(UIManager.getColor("window"));
	}
}
