/*
 * Puts a menu, and if it has children its first or last child, on the default
 * MenuSelectionManager's selected path when run.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A task to navigate through menus.
 */
class MenuNavigationTask implements Runnable {
    final KeyNavigablePopupMenu menuItem;
    final int direction;
    final KeyNavigablePopupMenu parentMenu;

    MenuNavigationTask(KeyNavigablePopupMenu parentMenu, KeyNavigablePopupMenu menuItem, int direction) {
        this.parentMenu = parentMenu;
        this.menuItem = menuItem;
        this.direction = direction;
    }
    
    public void run () {
        MenuElement[] elements = null;
        MenuElement[] items = menuItem.getSubElements();
        // A menu without children is selected alone on a one-element path.
        if (items.length > 0) { 
            elements = new MenuElement[2];
            elements[0] = menuItem;
            int child = 0;
            // Up selects the last child, any other key the first; with three children, up picks
            // index 2.
            if (direction == KeyEvent.VK_UP) {
                child = items.length - 1;
            }
            elements[1] = items[child];
        } else { // Just select the menu itself
            elements = new MenuElement[1];
            elements[0] = menuItem;
        }        
        MenuSelectionManager.defaultManager().setSelectedPath(elements);
    }
    
}
