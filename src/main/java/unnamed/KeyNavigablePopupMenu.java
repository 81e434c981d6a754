/*
 * Popup menu that lets arrow keys start navigation even when no item is selected yet, and hides
 * itself on Escape.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * A JPopup menu that processes keys for navigation
 *
 */
public class KeyNavigablePopupMenu extends JPopupMenu {

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            MenuElement[] menuElements = new MenuElement[1];
            menuElements[0] = this;
            // Making the popup the only element of the selected path routes key events to
            // processKeyEvent as soon as it is visible.
            MenuSelectionManager.defaultManager().setSelectedPath(menuElements);
        }
    }

    @Override
    public void processKeyEvent(KeyEvent e, final MenuElement[] path, MenuSelectionManager m) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            int key = e.getKeyCode();
            final KeyNavigablePopupMenu menu = this;

            if (key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP) {
                // A path shorter than two means no item is selected; the move is deferred to
                // MenuNavigationTask and the event consumed so default handling does not act on it
                // as well.
                if (MenuSelectionManager.defaultManager().getSelectedPath().length < 2) {
                    SwingUtilities.invokeLater(new MenuNavigationTask(this, menu, key));
                    e.consume();
                    return;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // After hiding, the event still falls through to the default handling below.
                this.setVisible(false);
            }
        }
        super.processKeyEvent(e, path, m);
    }
}
