package unnamed;

import java.util.Date;
import java.util.logging.Logger;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Hears the progress of a transfer to the e-filing hub: shows it on the
 * progress bar, decides on retries and keeps the result (the receipt or the
 * error), which {@link #getResult()} waits for.
 */
final class TransferProgressListener implements ValueSetter {

    private static final Logger LOGGER = Logger.getLogger(TransferProgressListener.class.getName());

    /** Attempts per request before an error is given up on. */
    private static final int MAX_ATTEMPTS = 3;

    private final DataSender sender;

    private final JProgressBar progressBar;

    private int partCount = 1;

    private int partIndex = 0;

    private int attempts = 0;

    private String lastError;

    private OperationResult result;

    private boolean done = false;

    TransferProgressListener(DataSender sender, JProgressBar progressBar) {
        this.sender = sender;
        this.progressBar = progressBar;
    }

    /**
     * The transfer is over: the receipt and its time, or null when it failed.
     */
    public synchronized void setDate(String receipt, Date timestamp) {
        if (receipt != null) {
            result = new OperationResult(receipt, timestamp);
        } else {
            String message = lastError != null ? lastError : sender.getLastError();
            result = new OperationResult(message != null ? message : "Transfer failed");
        }
        done = true;
        notifyAll();
        showProgress(1.0, null);
    }

    /**
     * A new step: 1 negotiation, 2 asking for the next part, 3 sending an
     * attachment, 4 sending the declaration.
     */
    public void setText(int step, String label) {
        if (step >= 3) {
            partIndex++;
        }
        attempts = 0;
        String text = StepTransferPage.localize("Progress.Step" + step);
        if (label != null && label.length() > 0) {
            text += " " + label;
        }
        showProgress(-1, text);
    }

    /**
     * The hub announced the number of attachments; the declaration is one part more.
     */
    public void setCount(int count) {
        partCount = count + 1;
    }

    /**
     * Progress within the current request, 0 to 1.
     *
     * @return true when the user cancelled the transfer
     */
    public boolean isValidAmount(double value) {
        double parts = Math.max(partIndex - 1, 0) + Math.max(0.0, Math.min(value, 1.0));
        showProgress(Math.min(parts / partCount, 1.0), null);
        return Thread.currentThread().isInterrupted();
    }

    /**
     * The hub answered with an HTTP error.
     *
     * @return true when the request is not tried again
     */
    public boolean trySetText(int code, String text) {
        lastError = "HTTP " + code + ": " + text;
        LOGGER.warning("e-filing hub answered " + lastError);
        attempts++;
        return code < 500 || attempts >= MAX_ATTEMPTS;
    }

    /**
     * An error occurred.
     *
     * @return true when the transfer gives up
     */
    public boolean setFlag(String message, boolean unrecoverable) {
        lastError = message;
        attempts++;
        return unrecoverable || attempts >= MAX_ATTEMPTS;
    }

    /**
     * Waits until the transfer is over.
     *
     * @return the receipt or the error, null when interrupted
     */
    synchronized OperationResult getResult() {
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return result;
    }

    private void showProgress(final double fraction, final String text) {
        if (progressBar == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (fraction >= 0) {
                    progressBar.setValue((int) Math.round(fraction * progressBar.getMaximum()));
                }
                if (text != null) {
                    progressBar.setStringPainted(true);
                    progressBar.setString(text);
                }
            }
        });
    }
}
