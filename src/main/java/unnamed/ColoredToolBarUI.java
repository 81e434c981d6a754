/*
 * Fills the tool bar background with a gradient built from Document2's top and bottom colours,
 * sized to the given document.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Tool bar UI that fills the tool bar with the document's gradient.
 */
class ColoredToolBarUI extends BasicToolBarUI {
    final Document2 document;

    ColoredToolBarUI(Document2 document) {
        this.document = document;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // A non-opaque tool bar is left unpainted, so whatever lies behind it shows through.
        if (!c.isOpaque()) {
            return;
        }

        // The width, height and gradient size come from the document, not from c.
        int w = document.getWidth();
        int h = document.getHeight();

        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(Document2.createGradient(document.getSize(), Document2.GRADIENT_TOP, Document2.GRADIENT_BOTTOM));
        g2.fillRect(0, 0, w, h);
        g2.dispose();
    }
}
