package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Keeps the focus on the wait glass pane while it is shown, so that no
 * field under it can be edited.
 */
class DelegatingInputVerifier extends InputVerifier {

    final GlassPane owner;

    DelegatingInputVerifier(GlassPane owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        return !owner.isVisible();
    }
}
