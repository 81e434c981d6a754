package unnamed;

import java.awt.event.MouseEvent;

/**
 * Shows the table's popup menu for a mouse press (if it is the popup trigger).
 */
class PopupPressTask implements Runnable {

    final TablePopupMenu owner;
    final MouseEvent event;

    PopupPressTask(TablePopupMenu owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        owner.showPopup(event);
    }
}
