package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The start page of the offline program: the list of the tax declarations
 * stored in the data file, with the commands to create, open, copy and
 * delete them.
 */
public final class SelectSTEPanel {

    private static final Logger LOG = Logger.getLogger(SelectSTEPanel.class.getName());

    private static final String WIDTH_KEY = "SelectSTEPanelWidth";

    private static final String HEIGHT_KEY = "SelectSTEPanelHeight";

    /** The start list shown last; the file menu commands act on it. */
    private static SelectSTEPanel instance;

    private HelpPanel helpPanel;

    private JPanel panel;

    public SelectSTEPanel() {
        instance = this;
    }

    /**
     * Returns the start list shown last.
     *
     * @return the start list, or <code>null</code> if none was created yet
     */
    public static SelectSTEPanel getInstance() {
        return instance;
    }

    /**
     * Builds the start page: the list of the declarations of the data file
     * with the help links.
     *
     * @return the start page
     */
    public JComponent createPanel() {
        helpPanel = new HelpPanel(true);
        panel = new JPanel(new BorderLayout());
        panel.add(helpPanel.buildPanel(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Reloads the list of declarations.
     */
    public void refresh() {
        if (helpPanel != null) {
            helpPanel.refresh();
        }
    }

    /**
     * Restores the size of the start page.
     *
     * @param prefs the preferences to read from
     */
    public void restoreSize(Preferences prefs) {
        if (panel == null) {
            return;
        }
        int width = prefs.getInt(WIDTH_KEY, -1);
        int height = prefs.getInt(HEIGHT_KEY, -1);
        if (width > 0 && height > 0) {
            Dimension size = new Dimension(width, height);
            panel.setPreferredSize(size);
            panel.setSize(size);
            panel.validate();
        }
    }

    /**
     * Stores the size of the start page.
     *
     * @param prefs the preferences to write to
     */
    public void saveSize(Preferences prefs) {
        if (panel == null) {
            return;
        }
        prefs.putInt(WIDTH_KEY, panel.getWidth());
        prefs.putInt(HEIGHT_KEY, panel.getHeight());
    }

    /**
     * Creates a new declaration.
     */
    public void fileNew() {
        perform("newDocument");
    }

    /**
     * Opens the declaration selected in the list.
     */
    public void fileOpen() {
        perform("openDocument");
    }

    /**
     * Imports a declaration from a file.
     */
    public void fileImport() {
        perform("importData");
    }

    /**
     * Copies the selected declaration with its values.
     */
    public void fileCopy() {
        command("Copy");
    }

    /**
     * Creates an empty copy of the selected declaration.
     */
    public void fileCopyEmpty() {
        command("EmptyCopy");
    }

    /**
     * Deletes the selected declaration.
     */
    public void fileDelete() {
        command("Delete");
    }

    private void perform(String actionId) {
        Action action = ActionRegistry.get(actionId);
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionId));
        }
    }

    private void command(String command) {
        if (helpPanel == null || helpPanel.getListPanel() == null) {
            LOG.warning("start list not created, ignoring " + command);
            return;
        }
        helpPanel.getListPanel().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }
}
