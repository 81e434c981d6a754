package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel that uses the look and feel's window colour as background.
 */
class ThemedPanel2 extends JPanel
{
    final DocumentListPanel owner;

    ThemedPanel2(final DocumentListPanel owner, final LayoutManager manager)
    {
        super(manager);
        this.owner = owner;
    }

    @Override
    public void updateUI()
    {
        // Swing calls updateUI on every look-and-feel change and already from the JPanel
        // constructor, so the background follows the current theme; owner is still null during
        // that first call.
        super.updateUI();
        this.setBackground(UIManager.getColor("window"));
    }
}
