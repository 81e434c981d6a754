/*
 * Refreshes the printer on each property change, but ignores changes while the printer reports
 * that it is adjusting.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class OwnerChangeListener implements PropertyChangeListener {
    final TextPrinter owner;

    OwnerChangeListener(TextPrinter self) {
        this.owner = self;
    }
    public void propertyChange(PropertyChangeEvent evt) {
        if (!owner.isAdjusting()) {
            owner.refresh();
        }
    }
}
