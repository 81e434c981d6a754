package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes the change events of the page's controls to the page.
 */
class ComponentChangeHandler implements ChangeListener {

    final FormLayerPane owner;

    ComponentChangeHandler(FormLayerPane owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.stateChanged(e);
    }
}
