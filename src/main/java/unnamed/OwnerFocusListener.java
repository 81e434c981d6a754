/*
 * Passes each focus-gained event to the owning dialog's onSearchFocus method; focus-lost keeps
 * FocusAdapter's empty default.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OwnerFocusListener extends FocusAdapter {
        
        final DataTransferDialog owner;
        
        OwnerFocusListener(DataTransferDialog owner) {
            this.owner = owner;
        }
        
        @Override
        public void focusGained(FocusEvent event) {
            owner.onSearchFocus(event);
        }
    }
