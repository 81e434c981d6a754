package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The bar of the memory monitor: the part of the allocated memory in use,
 * painted behind the memory text.
 */
class BarPanelContent extends JPanel {

    private static final Color BAR_COLOR = new Color(0x80, 0x9C, 0xC8);

    final MemoryMonitorPanel owner;

    BarPanelContent(MemoryMonitorPanel owner) {
        this.owner = owner;
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (owner.totalMemory > 0) {
            int width = (int) (getWidth() * ((double) owner.usedMemory / owner.totalMemory));
            g.setColor(BAR_COLOR);
            g.fillRect(0, 0, width, getHeight());
            g.setColor(MemoryMonitorPanel.TEXT_COLOR);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        super.paintComponent(g);
    }
}
