/*
 * Paints a small downward-pointing triangle for a button, coloured by the button's enabled state.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;

class DropdownArrowIcon implements Icon {
	
	// downward-pointing triangle, 4 rows high, each row narrower than the one above

	public int getIconWidth() {
		return 9;
	}

	public int getIconHeight() {
		return 4;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {

		// The component must be an AbstractButton; any other type throws ClassCastException.
		ButtonModel model = ((AbstractButton)c).getModel();
		int height = 4;
		g.translate(x,y);
		int width = getIconWidth()-2;
		g.setColor(UIManager.getColor(model.isEnabled() ? "controlText" : "textInactiveText"));
		for (int i = 0; i < height; i++) {
			// Row i runs from x 1+i to 7-i, so row 0 spans 1..7 and row 3 is the single pixel at
			// 4.
			g.drawLine(1+i, i, width-i, i);
		}
		g.translate(-x,-y);
	}

}
