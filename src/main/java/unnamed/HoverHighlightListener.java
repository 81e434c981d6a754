package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click activates the item. While it is not pinned, the pointer entering makes it opaque with
 * the highlight color, and leaving makes it transparent again.
 */
class HoverHighlightListener extends MouseAdapter {
    final SideBarItem owner;

    HoverHighlightListener(SideBarItem owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.activate();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!owner.pinned) {
            owner.setOpaque(true);
            owner.setBackground(SideBarItem.HIGHLIGHT_COLOR);
            owner.invalidate();
            owner.repaint();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (!owner.pinned) {
            // Only opacity is reset; the background keeps the highlight color but is not painted
            // while the item is transparent.
            owner.setOpaque(false);
            owner.invalidate();
            owner.repaint();
        }
    }
}
