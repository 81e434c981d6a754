package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal "please wait" dialog over a dialog that runs a task in a thread
 * of its own and closes when the task is done.
 */
abstract class BusyDialog extends JDialog {
    private static final Logger logger = Logger.getLogger(BusyDialog.class.getName());

    /**
     * Set when the dialog is shown: the task starts only then, so that the
     * dialog is never closed before it was opened.
     */
    final Signal signal = new Signal();

    BusyDialog(JDialog owner) {
        super(owner, true);
        setUndecorated(true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        JLabel label = new JLabel(Messages.getString("Framework", "dlgDoAndWait.PleaseWait.text"),
                SwingConstants.CENTER);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(java.awt.Color.BLACK),
                BorderFactory.createEmptyBorder(12, 12, 12, 12)));
        panel.add(label, BorderLayout.CENTER);
        panel.add(bar, BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(owner);

        addComponentListener(new ShownListener(this));
    }

    /**
     * The work to do while the dialog is shown.
     */
    protected abstract void performTask();

    /**
     * Runs the task in a new thread and shows the dialog until it is done.
     */
    public void showAndWait() {
        Thread thread = new RefreshThread2(this);
        thread.setName("Busy-Dialog");
        thread.start();
        setVisible(true); // blocks until the task closes the dialog
    }

    /**
     * Runs the task of the dialog once it is shown, then closes it.
     */
    static void runTask(BusyDialog dialog) {
        try {
            dialog.signal.await();
            dialog.performTask();
        } catch (Exception e) {
            logger.log(Level.WARNING, "unexpected", e);
        } finally {
            SwingUtilities.invokeLater(new CloseTask(dialog));
        }
    }

    /**
     * Closes the dialog on the event thread.
     */
    private static final class CloseTask implements Runnable {
        private final BusyDialog dialog;

        CloseTask(BusyDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /**
     * A one-time signal between the event thread and the task's thread.
     */
    static final class Signal {
        private boolean triggered = false;

        synchronized void trigger() {
            triggered = true;
            notifyAll();
        }

        synchronized void await() throws InterruptedException {
            while (!triggered) {
                wait();
            }
        }
    }
}
