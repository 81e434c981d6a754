/*
 * Relays popup menu visibility events to the owning DropDownButtonPanel. Will-become-visible and
 * will-become-invisible events are passed on, and cancel events are ignored.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuRelay implements PopupMenuListener {
    final DropDownButtonPanel owner;

    PopupMenuRelay(DropDownButtonPanel panel) {
        this.owner = panel;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.onPopupWillBecomeInvisible(e);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.onPopupWillBecomeVisible(e);
    }
}
