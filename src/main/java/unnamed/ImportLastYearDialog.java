package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks whether a declaration file of last year is to be taken into a new
 * file of this year, and where the new file is to be stored.
 * <p>
 * Like the other dialogs of the program, {@link #isCancelled()} answers
 * <code>true</code> when the user cancelled.
 */
final class ImportLastYearDialog extends BaseDialog {

    private final String ownerName;

    private final String lastFilePath;

    private String filePath;

    private JTextField pathField;

    /**
     * @param ownerName the name the last-year file belongs to
     * @param lastFilePath the path of the last-year file
     * @param newFilePath the proposed path of the new file
     */
    ImportLastYearDialog(String ownerName, String lastFilePath, String newFilePath) {
        super(Preferences2.getMainFrame());
        this.ownerName = ownerName;
        this.lastFilePath = lastFilePath;
        this.filePath = newFilePath;
    }

    @Override
    protected JComponent createMainComponent() {
        setTitle(getText("Title"));

        // replaceAll treats a backslash in the replacement text as an escape, so the path's
        // backslashes are turned into slashes before it is put in. A null owner name is shown as
        // empty text.
        String message = getText("Message").replaceAll("%name", ownerName == null ? "" : ownerName)
                .replaceAll("%file", lastFilePath.replace('\\', '/'));
        JComponent messageComponent = MessageDialogs.toComponent(message);

        pathField = new JTextField(filePath, 40);
        JButton browseButton = new JButton("...");
        browseButton.addActionListener(new ImportActionRelayOne(this));
        JPanel pathPanel = new JPanel(new BorderLayout(4, 0));
        pathPanel.add(pathField, BorderLayout.CENTER);
        pathPanel.add(browseButton, BorderLayout.EAST);

        JButton importButton = new JButton(getText("Import"));
        importButton.addActionListener(new ImportActionRelayTwo(this));
        JButton cancelButton = new JButton(getText("Cancel"));
        cancelButton.addActionListener(new ImportActionRelayThree(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(importButton);
        buttons.add(cancelButton);
        setDefaultButton2(importButton);

        JPanel main = new JPanel(new BorderLayout(0, 8));
        main.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        main.add(messageComponent, BorderLayout.NORTH);
        main.add(pathPanel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        return main;
    }

    /**
     * @return the path of the new file
     */
    public String getFilePath() {
        return filePath;
    }

    /** Lets the user choose where the new file is stored. */
    void onBrowse(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        // The chooser starts at the path in the field, so a path the user typed is kept as the
        // starting point.
        chooser.setSelectedFile(new File(pathField.getText()));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            pathField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /** Takes the path and closes; the import goes ahead. */
    void onImport(ActionEvent e) {
        String path = pathField.getText().trim();
        // A blank field keeps the proposed path rather than clearing it, so getFilePath never
        // returns empty text after an import.
        if (path.length() > 0) {
            filePath = path;
        }
        // The path is stored before the dialog closes, so callers read the chosen path once the
        // dialog is gone.
        onOk();
    }

    /** Closes without importing. */
    void onAbort(ActionEvent e) {
        onCancel();
    }

    private static String getText(String key) {
        return Messages.getString("Framework", "ImportLastYear." + key + ".text");
    }
}
