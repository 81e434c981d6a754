package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Reloads a control once after the first key typed into it, e.g. to show
 * the marks of a field whose value is being changed.
 */
class KeyTypeTrigger extends KeyAdapter {

    final FormLayerPane owner;
    boolean pending = false;

    KeyTypeTrigger(FormLayerPane owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (!pending && e.getSource() instanceof FormComponent2) {
            pending = true;
            SwingUtilities.invokeLater(new ReloadTask4(this, (FormComponent2) e.getSource()));
        }
    }
}
