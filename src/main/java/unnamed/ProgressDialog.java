package unnamed;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of a long operation in a progress monitor; the
 * operation reports from its own thread, the monitor is updated on the
 * event thread ({@link MaximumUpdateTask}, {@link ProgressUpdateTask}).
 */
class ProgressDialog {

    /** The monitor shown. */
    final ProgressMonitor progressBar;

    /** The number of steps of the operation. */
    volatile int maximum;

    /** The steps done. */
    volatile int progress = 0;

    /**
     * @param parent the window the monitor belongs to
     * @param message the text shown above the bar
     * @param maximum the number of steps of the operation
     */
    ProgressDialog(Component parent, String message, int maximum) {
        this.maximum = maximum;
        progressBar = new ProgressMonitor(parent, message, null, 0, maximum);
        progressBar.setMillisToDecideToPopup(0);
    }

    /**
     * Sets the number of steps of the operation.
     */
    public void setMaximum(int maximum) {
        this.maximum = maximum;
        SwingUtilities.invokeLater(new MaximumUpdateTask(this));
    }

    /**
     * Sets the steps done; the monitor closes once they reach the maximum.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        SwingUtilities.invokeLater(new ProgressUpdateTask(this));
    }

    /**
     * @return true if the user cancelled the operation
     */
    public boolean isCanceled() {
        return progressBar.isCanceled();
    }
}
