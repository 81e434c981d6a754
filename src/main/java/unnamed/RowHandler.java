package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The keys of the row commands of the {@link FantomTableDialog}: Ctrl+X,
 * Ctrl+C, Ctrl+V, Insert, Delete and Ctrl+Delete send the commands of the
 * tool bar (cut, copy, paste, add, delete and clear rows) to the target.
 */
class RowHandler implements ActionListener {

    final FantomTableDialog owner;
    final ActionListener target;

    RowHandler(FantomTableDialog owner, ActionListener target) {
        this.owner = owner;
        this.target = target;
        register("CUT", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        register("COPY", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        register("PASTE", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        register("ROW_INSERT", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        register("ROW_DELETE", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        register("ROW_CLEAR", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
    }

    private void register(String command, KeyStroke key) {
        owner.getRootPane().registerKeyboardAction(this, command, key,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void actionPerformed(ActionEvent e) {
        target.actionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
    }
}
