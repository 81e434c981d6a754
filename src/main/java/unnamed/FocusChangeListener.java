/*
 * Reacts to keyboard focus changes on a FormLayerPane. When a FormComponent2 gains focus, it
 * records it in the pane's shared focusedComponent field and moves the navigation menu to it if it
 * is highlighted. It then updates the controller's Kursliste from the component's painter and
 * opens the component's current record. A focused TextTile only opens the record of its owner.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLayeredPane;

class FocusChangeListener implements PropertyChangeListener {

    final FormLayerPane outer;

    FocusChangeListener(FormLayerPane pane) {
        outer = pane;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Only focusOwner and permanentFocusOwner events with a non-null new value are handled;
        // focus loss and other properties return at once.
        String propertyName = event.getPropertyName();
        if (event.getNewValue() == null
                || !("permanentFocusOwner".equals(propertyName)
                || "focusOwner".equals(propertyName))) {
            return;
        }

        if (event.getNewValue() instanceof FormComponent2) {
            // A repeated event for the component already recorded is ignored, so the menu and the
            // record are not refreshed twice.
            if (event.getNewValue().equals(outer.focusedComponent)) {
                return;
            }
            outer.focusedComponent = (FormComponent2) event.getNewValue();

            // Components that are not children of the pane are skipped after being recorded,
            // except for NumberEditor instances.
            if (outer.focusedComponent == null
                    || (outer.getIndexOf((Component) outer.focusedComponent) == -1
                    && !(outer.focusedComponent instanceof NumberEditor))) {
                return;
            } 
            
            // The menu is always removed first and put back on the popup layer only for
            // highlighted components, so focus on an unhighlighted one hides it.
            outer.navigationMenu.setVisible(false);
            outer.remove(outer.navigationMenu);

            if (outer.focusedComponent.isHighlighted()) {
                outer.add(outer.navigationMenu, JLayeredPane.POPUP_LAYER);
                outer.navigationMenu.setTarget(outer.focusedComponent);
                outer.navigationMenu.setPosition(outer.scaleX, outer.scaleY);
                outer.navigationMenu.setVisible(true);
            }

            if (outer.focusedComponent.getPainter() != null
                    && outer.focusedComponent.getPainter().getParentElement() != null) {
                AppController.getInstance().setKursliste(outer.focusedComponent.getPainter().getParentElement().getControlName());
            } else {
                AppController.getInstance().setKursliste(null);
            }
            outer.openCurrentRecord(outer.focusedComponent);
        } else if (event.getNewValue() instanceof TextTile) {
            outer.openCurrentRecord(((TextTile) event.getNewValue()).getOwner());
        }
    }
}
