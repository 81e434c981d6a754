/*
 * Action listener that postpones handling through invokeLater, queueing an ActionTask that
 * receives this listener and, through it, the owner and the target field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DelayedActionListener implements ActionListener {
    final PreviewTreeMouseListener owner;
    final FieldTarget data;

    DelayedActionListener(PreviewTreeMouseListener owner, FieldTarget data) {
        this.owner = owner;
        this.data = data;
    }

    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ActionTask(this));
    }
}
