package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Closes the page's popup menu with Escape and gives the focus back to the
 * field it was opened on.
 */
class PopupKeyHandler extends KeyAdapter {

    final PopupMenuHandler owner;
    final KeyNavigablePopupMenu popup;

    PopupKeyHandler(PopupMenuHandler owner, KeyNavigablePopupMenu popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            popup.setVisible(false);
            if (owner.owner.focusedComponent instanceof java.awt.Component) {
                ((java.awt.Component) owner.owner.focusedComponent).requestFocusInWindow();
            }
            e.consume();
        }
    }
}
