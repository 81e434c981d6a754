package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Test help: waits for the message dialog (MessageDialogs) that a background thread of the
 * program shows, returns its text and closes it, so that the thread can go on.
 */
final class MessageDialogWatcher {

    private MessageDialogWatcher() {
    }

    /**
     * @return the text of the first message dialog shown within the time, null if none came
     */
    static String closeNext(long timeoutMillis) throws Exception {
        // A wall-clock deadline: the windows are polled every 50 ms until it passes, so a dialog
        // that opens late in the last interval can still be missed.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Window.getWindows also lists windows that are hidden or already disposed, so
                // only dialogs on screen count.
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    final JDialog dialog = (JDialog) windows[i];
                    // The option pane sits somewhere below the content pane, not at its top, so
                    // the tree is searched.
                    JOptionPane pane = findPane(dialog.getContentPane());
                    // a ProgressMonitor's dialog (an array as message) is no message
                    if (pane != null && !(pane.getMessage() instanceof Object[])) {
                        Object message = pane.getMessage();
                        // A component as message gives the text of its labels and text components;
                        // any other message goes through String.valueOf, so a null message comes
                        // back as "null".
                        String text = message instanceof Component ? textOf((Component) message) : String.valueOf(message);
                        // invokeAndWait throws when called on the event thread, so closeNext must
                        // run on another thread; the dialog is gone before the text is returned.
                        EventQueue.invokeAndWait(new Runnable() {
                            public void run() {
                                dialog.dispose();
                            }
                        });
                        return text;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Depth first; the first pane found wins.
     */
    private static JOptionPane findPane(Container c) {
        if (c instanceof JOptionPane) {
            return (JOptionPane) c;
        }
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Container) {
                JOptionPane pane = findPane((Container) children[i]);
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText();
        }
        if (c instanceof javax.swing.JLabel) {
            return ((javax.swing.JLabel) c).getText();
        }
        // Any other container joins its children's text with no separator; a leaf with no text
        // adds "".
        StringBuffer text = new StringBuffer();
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                text.append(textOf(children[i]));
            }
        }
        return text.toString();
    }
}
