package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jgoodies.swing.util.ActionLabel;

/**
 * The list of the declaration files opened last, on the start page of the
 * file based program; a click opens the file.
 */
class RecentFilesPanel {

    private JPanel panel;

    private JPanel listPanel;

    /**
     * @return the panel with the title and the recent files
     */
    public JPanel buildPanel() {
        panel = new JPanel(new BorderLayout(0, 4));
        JLabel title = new JLabel(localize("Title"));
        title.setFont(title.getFont().deriveFont(14.0f));
        panel.add(title, BorderLayout.NORTH);
        listPanel = new JPanel(new GridLayout(0, 1, 0, 2));
        listPanel.setOpaque(false);
        listPanel.setBorder(BorderFactory.createEmptyBorder(4, 16, 4, 4));
        panel.add(listPanel, BorderLayout.CENTER);
        refreshRecentFiles();
        return panel;
    }

    /**
     * Reads the recent files again.
     */
    public void refreshRecentFiles() {
        if (listPanel == null) {
            return;
        }
        listPanel.removeAll();
        ArrayList entries = FileDataStorage.getRecentEntries();
        for (int i = 0; i < entries.size(); i++) {
            String path = (String) entries.get(i);
            if (path.length() > 0) {
                listPanel.add(new ActionLabel(new OpenRecentAction(path)));
            }
        }
        listPanel.revalidate();
        listPanel.repaint();
    }

    /**
     * Returns a text of the start page.
     *
     * @param key the key
     * @return the text of <code>RecentFiles.&lt;key&gt;.text</code>
     */
    public static String localize(String key) {
        return Messages.getString("Framework", "RecentFiles." + key + ".text");
    }

    /** Opens one of the recent files and shows its forms. */
    private static final class OpenRecentAction extends AbstractAction {
        private final String path;

        OpenRecentAction(String path) {
            super(new File(path).getName());
            this.path = path;
            putValue(SHORT_DESCRIPTION, path);
        }

        public void actionPerformed(ActionEvent e) {
            if (FileDataStorage.getInstance().open(new File(path))) {
                AppController.getInstance().setWindowTitle(new File(path).getName());
                AppController.getInstance().showMainPage();
            }
        }
    }
}
