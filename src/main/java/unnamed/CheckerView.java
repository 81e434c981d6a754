package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The view of the pane below the editor: the error list of the tax checker
 * and the attachments list, of which one is visible at a time (each hides
 * the other when it is shown).
 */
final class CheckerView {

    private final JPanel component = new JPanel();

    CheckerView() {
        component.setLayout(new BoxLayout(component, BoxLayout.Y_AXIS));
        component.add(ConnectionManager.getInstance().getComponent());
        if (AppConfig.getInstance().isAttachmentsEnabled()) {
            component.add(AttachmentsManager.getInstance().getComponent());
        }
    }

    public JComponent getComponent() {
        return component;
    }
}
