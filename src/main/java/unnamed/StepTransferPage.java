/*
 * Drives the sending page of the transfer dialog. startTransfer clears the previous result, marks
 * the page as running, disables Send and Back and starts a TransferWorker. testConnection and
 * checkDeclaration run on the worker's thread and post their label updates to the Swing thread
 * with invokeLater. setTransferResult stores a result, then redraws the result label and buttons
 * and clears the running flag. After a successful send, Send becomes Finish: pressing it keeps the
 * receipt through applyTransferResult, at most once, then forwards the command to the dialog.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Second step of the {@link TransferDialog}: finds the e-filing hub, tests
 * the connection, checks the declaration and sends it with its attachments;
 * shows the receipt.
 */
class StepTransferPage extends Step {

    static final Logger logger = Logger.getLogger(StepTransferPage.class.getName());

    private static final Color ERROR_COLOR = new Color(180, 0, 0);

    private static final Color OK_COLOR = new Color(0, 120, 0);

    private final TransferDialog dialog;

    final AbstractTaxData session;

    /**
     * Null until a result is set; startTransfer resets it.
     */
    OperationResult transferResult;

    JProgressBar progressBar;

    private JComponent panel;

    private JLabel connectionLabel;

    private JLabel checkLabel;

    private JLabel transferLabel;

    private JLabel resultLabel;

    private JButton backButton;

    private JButton sendButton;

    private JButton saveReceiptButton;

    /**
     * True from startTransfer until the next refreshResultPanel; while set, Send and Back presses
     * are ignored.
     */
    private boolean running = false;

    /**
     * Set once the receipt has been handed to the dialog, so submitCurrentStep runs at most once
     * per successful result; startTransfer clears it.
     */
    private boolean applied = false;

    StepTransferPage(TransferDialog dialog, AbstractTaxData taxData) {
        super(dialog);
        this.dialog = dialog;
        this.session = taxData;
    }

    static String localize(String key) {
        return Messages.getString("Framework", "eFiling.StepTransfer." + key + ".text");
    }

    public String getTitle() {
        return localize("Title");
    }

    public JComponent getContent() {
        if (panel == null) {
            connectionLabel = new JLabel(" ");
            checkLabel = new JLabel(" ");
            transferLabel = new JLabel(" ");
            resultLabel = new JLabel(" ");
            // Range 0 to 1000, with the painted caption empty until set.
            progressBar = new JProgressBar(0, 1000);
            progressBar.setStringPainted(true);
            progressBar.setString("");

            backButton = createSecondaryButton(localize("Back"));
            sendButton = createPrimaryButton(localize("Send"));
            saveReceiptButton = new JButton(localize("SaveReceipt"));
            saveReceiptButton.addActionListener(new ButtonActionListener(this));
            dialog.styleButton(backButton);
            dialog.styleButton(sendButton);
            dialog.styleButton(saveReceiptButton);

            ButtonBarBuilder2 buttons = new ButtonBarBuilder2();
            buttons.addButton(backButton);
            buttons.addGlue();
            buttons.addButton(saveReceiptButton);
            buttons.addRelatedGap();
            buttons.addButton(sendButton);
            buttons.getPanel().setOpaque(false);

            FormLayout layout = new FormLayout("fill:pref:grow",
                    "pref, 8dlu, pref, 4dlu, pref, 4dlu, pref, 8dlu, pref, 8dlu, pref, 12dlu:grow, pref");
            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();
            builder.add(new JLabel(localize("Intro")), cc.xy(1, 1));
            builder.add(connectionLabel, cc.xy(1, 3));
            builder.add(checkLabel, cc.xy(1, 5));
            builder.add(transferLabel, cc.xy(1, 7));
            builder.add(progressBar, cc.xy(1, 9));
            builder.add(resultLabel, cc.xy(1, 11));
            builder.add(buttons.getPanel(), cc.xy(1, 13));
            builder.getPanel().setOpaque(false);
            panel = builder.getPanel();
        }
        return panel;
    }

    public void onShow() {
        getContent();
        refreshResultPanel();
    }

    /**
     * Sends the declaration, or, once it is sent, keeps the receipt and
     * closes the dialog.
     */
    public void primaryAction() {
        // A successful result turns this into Finish: keep the receipt if that has not happened
        // yet, then send the forward command.
        if (transferResult != null && !transferResult.isError()) {
            if (!applied) {
                applyTransferResult();
            }
            super.primaryAction();
        } else if (!running) {
            // Otherwise, unless a transfer is running, a ReloadRunnable is queued on the Swing
            // event thread.
            SwingUtilities.invokeLater(new ReloadRunnable(this));
        }
    }

    public void secondaryAction() {
        // Back is ignored while a transfer runs, so the dialog cannot leave the page mid-send.
        if (!running) {
            super.secondaryAction();
        }
    }

    /**
     * @return the window the wait cursor is shown on
     */
    Component getPanel() {
        // Returns the dialog window, not the content panel.
        return dialog;
    }

    TransferDialog getController() {
        return dialog;
    }

    /**
     * Starts the transfer in the background.
     */
    void startTransfer() {
        applied = false;
        transferResult = null;
        connectionLabel.setText(" ");
        checkLabel.setText(" ");
        transferLabel.setText(" ");
        progressBar.setValue(0);
        progressBar.setString("");
        // Refreshing comes before running is set, so it blanks the result label instead of showing
        // NotSent; it also re-enables the buttons, which is why they are disabled only afterwards.
        refreshResultPanel();
        running = true;
        sendButton.setEnabled(false);
        backButton.setEnabled(false);
        new TransferWorker(this).execute(Thread.NORM_PRIORITY);
    }

    /**
     * Finds the hub and tests the connection to it; runs on the worker's thread.
     */
    boolean testConnection(DataSender sender) {
        // Runs off the Swing thread, so label updates are posted with invokeLater rather than set
        // directly.
        SwingUtilities.invokeLater(new RefreshRunnable(this));
        boolean ok = sender.testConnection();
        SwingUtilities.invokeLater(new SendTask(this, ok, sender));
        return ok;
    }

    /**
     * Checks the declaration; runs on the worker's thread.
     */
    boolean checkDeclaration(DataSender sender) {
        SwingUtilities.invokeLater(new RefreshTask(this));
        boolean ok = sender.checkDeclaration();
        if (!ok) {
            // Only a failing check is logged, with the sender's last error.
            logger.warning(sender.getLastError());
        }
        SwingUtilities.invokeLater(new FlagTask(this, ok));
        return ok;
    }

    void showConnectionTesting() {
        showState(connectionLabel, localize("ConnectionTesting"), null);
    }

    void showConnectionResult(boolean ok, String error) {
        if (ok) {
            showState(connectionLabel, localize("ConnectionOk"), OK_COLOR);
        } else {
            showState(connectionLabel, localize("ConnectionFailed") + (error != null ? " " + error : ""),
                    ERROR_COLOR);
        }
    }

    void showCheckIdTesting() {
        showState(checkLabel, localize("CheckRunning"), null);
    }

    void showCheckResult(boolean ok) {
        showState(checkLabel, localize(ok ? "CheckOk" : "CheckFailed"), ok ? OK_COLOR : ERROR_COLOR);
    }

    void showTransferRunning() {
        showState(transferLabel, localize("TransferRunning"), null);
    }

    void showTransferResult(boolean error) {
        showState(transferLabel, localize(error ? "TransferFailed" : "TransferOk"), error ? ERROR_COLOR : OK_COLOR);
    }

    /**
     * Shows the result of the transfer and sets the buttons accordingly;
     * runs when the worker is done.
     */
    void refreshResultPanel() {
        if (panel == null) {
            return;
        }
        // Captures whether a transfer was running before clearing the flag: a run that ended with
        // no result shows NotSent in red, while no result before any run leaves the label blank.
        boolean finished = running;
        running = false;
        if (transferResult == null && finished) {
            showState(resultLabel, localize("NotSent"), ERROR_COLOR);
        } else if (transferResult == null) {
            resultLabel.setText(" ");
        } else if (transferResult.isError()) {
            showState(resultLabel, localize("Error") + " " + transferResult.getMessage(), ERROR_COLOR);
        } else {
            // A null timestamp leaves the time out; otherwise the label reads the Receipt text,
            // the result, then the time as dd.MM.yyyy HH:mm:ss.
            String time = transferResult.getTimestamp() != null
                    ? new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(transferResult.getTimestamp()) : "";
            showState(resultLabel, localize("Receipt") + " " + transferResult.getResult() + " " + time, OK_COLOR);
        }
        boolean sent = transferResult != null && !transferResult.isError();
        // Success relabels Send as Finish, shows the save-receipt button, enabled while the
        // receipt is not yet kept, and disables Back.
        sendButton.setText(localize(sent ? "Finish" : "Send"));
        sendButton.setEnabled(true);
        saveReceiptButton.setVisible(sent);
        saveReceiptButton.setEnabled(sent && !applied);
        backButton.setEnabled(!sent);
        panel.revalidate();
        panel.repaint();
    }

    OperationResult getTransferResult() {
        return transferResult;
    }

    void setTransferResult(OperationResult result) {
        transferResult = result;
        refreshResultPanel();
    }

    /**
     * Keeps the receipt of the transfer with the declaration.
     */
    void applyTransferResult() {
        // Does nothing without a successful result or when already applied; the flag is set before
        // submitCurrentStep.
        if (transferResult != null && !transferResult.isError() && !applied) {
            applied = true;
            dialog.submitCurrentStep();
        }
    }

    private static void showState(JLabel label, String text, Color color) {
        label.setText(text);
        // A null color falls back to black, which the in-progress texts use.
        label.setForeground(color != null ? color : Color.BLACK);
    }
}
