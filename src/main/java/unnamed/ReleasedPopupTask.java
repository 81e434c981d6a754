package unnamed;

import java.awt.event.MouseEvent;

/**
 * Shows the popup menu of the error list for a mouse release.
 */
class ReleasedPopupTask implements Runnable {

    final ErrorNavigationListener owner;

    final MouseEvent event;

    ReleasedPopupTask(ErrorNavigationListener owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        owner.showPopupMenu(event);
    }
}
