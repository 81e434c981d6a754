/*
 * Shows the navigation menu over a form field when the pointer enters it, but only in form mode or
 * when the pane is embedded.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;

class PopupMouseHandler extends MouseAdapter {
    final FormLayerPane owner;

    PopupMouseHandler(FormLayerPane owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!owner.isFormMode() && !owner.isEmbedded())
            return;
        if (e.getSource() instanceof FormComponent2) {
            // The menu is first hidden and removed so it does not linger over a field without
            // navigation and is never added twice. Only when the field has navigation is it
            // re-added on the popup layer, aimed at the field and scaled to the pane.
            owner.navigationMenu.setVisible(false);
            owner.remove(owner.navigationMenu);
            FormComponent2 field = (FormComponent2) e.getSource();
            if (field.hasNavigation()) {

                owner.add(owner.navigationMenu, JLayeredPane.POPUP_LAYER);
                owner.navigationMenu.setTarget(field);
                owner.navigationMenu.setScale(
                        owner.scaleX,
                        owner.scaleY);
                owner.navigationMenu.setVisible(true);
            }
        }
    }
}
