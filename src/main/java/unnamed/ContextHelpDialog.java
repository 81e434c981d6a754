/*
 * Shows a title and an HTML message in a read-only scroll pane with a close button beneath it. The
 * constructor stores both strings, turning null into empty, and createMainComponent builds the
 * content from them. handleAction closes the dialog only for events from that button, so
 * closeButton must exist first, which holds once createMainComponent has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the context help of the field in focus in a larger dialog.
 */
final class ContextHelpDialog extends BaseDialog {

    private final String helpTitle;

    private final String message;

    private JButton closeButton;

    ContextHelpDialog(String title, String message) {
        super(Preferences2.getMainFrame());
        this.helpTitle = title == null ? "" : title;
        this.message = message == null ? "" : message;
    }

    @Override
    protected JComponent createMainComponent() {
        setTitle(helpTitle);
        JEditorPane textPane = new JEditorPane("text/html", message);
        textPane.setEditable(false);
        // Puts the caret at the start of the text, so a long message opens scrolled to its top.
        textPane.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(textPane);
        scrollPane.setPreferredSize(new Dimension(500, 400));

        closeButton = new JButton(localize("button.close.text", "Close"));
        closeButton.addActionListener(new ActionDelegate3(this));
        setDefaultButton2(closeButton);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);

        JPanel main = new JPanel(new BorderLayout(0, 8));
        main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        main.add(scrollPane, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        return main;
    }

    /** Closes the dialog (close button). */
    static void handleAction(ContextHelpDialog dialog, ActionEvent e) {
        // Compared by identity, so events from any other source are ignored.
        if (e.getSource() == dialog.closeButton) {
            dialog.onClose();
        }
    }
}
