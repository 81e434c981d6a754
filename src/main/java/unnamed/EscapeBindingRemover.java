package unnamed;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Removes the ESCAPE key bindings of a component, so that ESCAPE reaches the
 * dialog (which closes on it) instead of the component.
 */
class EscapeBindingRemover implements Runnable {

    final TransferDialog owner;

    final JComponent component;

    EscapeBindingRemover(TransferDialog owner, JComponent component) {
        this.owner = owner;
        this.component = component;
    }

    public void run() {
        KeyStroke escape = KeyStroke.getKeyStroke("ESCAPE");
        int[] conditions = {JComponent.WHEN_FOCUSED, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
            JComponent.WHEN_IN_FOCUSED_WINDOW};
        for (int i = 0; i < conditions.length; i++) {
            InputMap map = component.getInputMap(conditions[i]);
            if (map != null) {
                map.remove(escape);
            }
        }
    }
}
