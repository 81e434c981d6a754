package unnamed;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Base of the grids of a form page: a grid shows its content anew in
 * {@link #refresh()}, also later on the event thread ({@link RefreshTask4}).
 */
public abstract class AbstractFormGrid extends JComponent {

    /**
     * Shows the content of the grid anew.
     */
    public abstract void refresh();

    /**
     * Shows the content of the grid anew on the event thread, after the
     * events already queued.
     */
    public void refreshLater() {
        SwingUtilities.invokeLater(new RefreshTask4(this));
    }
}
