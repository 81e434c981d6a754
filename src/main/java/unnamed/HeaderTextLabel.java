/*
 * A non-opaque label that keeps a reference to its StepHeaderPanel and paints its text with
 * antialiasing.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label of the assistant's step header, painted with smoothed text.
 */
class HeaderTextLabel extends JLabel {

    final StepHeaderPanel owner;

    HeaderTextLabel(StepHeaderPanel owner, String text) {
        super(text);
        this.owner = owner;
        // Without a background of its own, the header behind the label shows through.
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The hint is set on a copy, so the caller's Graphics keeps its settings.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g2);
        g2.dispose();
    }
}
