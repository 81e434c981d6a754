/*
 * Runnable that, when run, passes the event captured at construction to the target's
 * showPopupMenu.
 */
package unnamed;

import java.awt.event.MouseEvent;

class MouseEventTask implements Runnable {
    final ErrorNavigationListener target;
    final MouseEvent event;

    MouseEventTask(ErrorNavigationListener target, MouseEvent event) {
        this.target = target;
        this.event = event;
    }

    public void run() {
        target.showPopupMenu(event);
    }
}
