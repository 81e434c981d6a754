package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds the view currently shown in a panel; a new view replaces the old
 * one and is painted on the event thread ({@link RepaintTask3}).
 */
class ViewHolder {

    /** The panel the view is shown in. */
    final JPanel component;

    private JComponent view = null;

    ViewHolder(JPanel component) {
        this.component = component;
        component.setLayout(new BorderLayout());
    }

    /**
     * @return the view shown, null for none
     */
    public JComponent getView() {
        return view;
    }

    /**
     * Shows the given view instead of the current one (null for none).
     */
    public void setView(JComponent newView) {
        if (view != null) {
            component.remove(view);
        }
        view = newView;
        if (view != null) {
            component.add(view, BorderLayout.CENTER);
        }
        SwingUtilities.invokeLater(new RepaintTask3(this));
    }
}
