/*
 * A modal error dialog that shows a message and, when the details button is pressed, the cause's
 * stack trace. showException logs the error, finds the owner window, then builds and shows the
 * dialog. The constructor lays out the message, a hidden scrollable trace, a toggle button and OK.
 * It registers listener objects with the dialog. The static handle methods take the dialog as an
 * argument and reach its private buttons and details pane.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The error dialog: shows a message and, on request, the details of the
 * exception that caused it.
 */
final class SelectionController extends JDialog {

    private static final Logger LOG = Logger.getLogger(SelectionController.class.getName());

    private final JScrollPane detailsPane;

    private final JToggleButton detailsButton;

    private final JButton okButton;

    private SelectionController(Window owner, String message, Throwable cause) {
        // Only a Frame owner is passed to the superclass. Any other window gives a null parent,
        // but the dialog stays modal and is still centred on that window.
        super(owner instanceof Frame ? (Frame) owner : null, true);
        setTitle(Preferences2.getSession() != null
                ? Preferences2.getSession().getTitle()
                : "");

        // A null message is shown as an empty text.
        JComponent messageComponent = MessageDialogs.toComponent(message == null ? "" : message);

        JTextArea details = new JTextArea(stackTrace(cause));
        details.setEditable(false);
        details.setRows(12);
        details.setColumns(60);
        detailsPane = new JScrollPane(details);
        // The details start hidden, so pack() sizes the dialog without them.
        detailsPane.setVisible(false);

        detailsButton = new JToggleButton(Messages.getString("Framework",
                "Message.ErrorDetails.text"));
        detailsButton.addItemListener(new ItemDelegate(this));
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(new ActionDelegate(this));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(detailsButton);
        buttons.add(okButton);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(messageComponent, BorderLayout.NORTH);
        content.add(detailsPane, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        // The window's close box does not dispose the dialog by itself. handleWindowClosing does
        // that.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this));
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Shows a modal error dialog with the message and the exception's details.
     *
     * @param c a component of the window the dialog belongs to, may be <code>null</code>
     * @param message the message to show
     * @param t the cause, shown on request
     */
    public static void showException(Component c, String message, Throwable t) {
        // The error is logged with its cause before the modal dialog blocks.
        LOG.log(Level.WARNING, message, t);
        // A null component falls back to the main frame. A Window is used as it is. Any other
        // component uses its window ancestor, which is null if it is not inside a window.
        Window owner = c == null ? Preferences2.getMainFrame()
                : (c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c));
        SelectionController dialog = new SelectionController(owner, message, t);
        // For this modal dialog the call blocks until the dialog is disposed.
        dialog.setVisible(true);
    }

    /** Closes the dialog (OK button). */
    static void handleAction(SelectionController dialog, ActionEvent e) {
        // Only events from the OK button close the dialog; other action events are ignored.
        if (e.getSource() == dialog.okButton) {
            dialog.dispose();
        }
    }

    /** Closes the dialog (window closed by the user). */
    static void handleWindowClosing(SelectionController dialog, WindowEvent e) {
        dialog.dispose();
    }

    /** Shows or hides the exception details (details button). */
    static void handleItemChange(SelectionController dialog, ItemEvent e) {
        dialog.detailsPane.setVisible(e.getStateChange() == ItemEvent.SELECTED);
        // The preferred size is computed again after the toggle. The dialog grows to fit the
        // 12-row, 60-column trace and shrinks back when it is hidden.
        Dimension size = dialog.getPreferredSize();
        dialog.setSize(size);
        dialog.validate();
    }

    private static String stackTrace(Throwable t) {
        // A null cause leaves the details area empty.
        if (t == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
