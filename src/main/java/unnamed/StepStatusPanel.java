/*
 * Builds the first page of the transfer dialog, which reports whether the declaration's aux data
 * holds any receipts. getContent builds the page lazily. onShow fills the status label, enables
 * the receipts button only when receipts exist and hands the same status text to the dialog. The
 * receipts button opens a receipt dialog, after which onShow runs again.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * First step of the {@link TransferDialog}: shows whether the declaration
 * was already sent (the receipts of former transfers) and leads to the
 * transfer.
 */
class StepStatusPanel extends Step {

    private final TransferDialog dialog;

    final AbstractTaxData taxData;

    private JComponent panel;

    private JLabel statusLabel;

    private JButton receiptsButton;

    StepStatusPanel(TransferDialog dialog, AbstractTaxData taxData) {
        // The dialog is the step's listener, so Next and Close send their forward and back
        // commands to it.
        super(dialog);
        this.dialog = dialog;
        this.taxData = taxData;
    }

    static String localize(String key) {
        return Messages.getString("Framework", "eFiling.StepStatus." + key + ".text");
    }

    public String getTitle() {
        return localize("Title");
    }

    public JComponent getContent() {
        // Built once and cached; onShow calls this first so statusLabel and receiptsButton exist
        // before they are set.
        if (panel == null) {
            statusLabel = new JLabel();
            receiptsButton = new JButton(localize("Receipts"));
            receiptsButton.setOpaque(false);
            receiptsButton.addActionListener(new ForwardingActionListener3(this));

            JButton closeButton = createSecondaryButton(localize("Close"));
            JButton nextButton = createPrimaryButton(localize("Next"));
            dialog.styleButton(closeButton);
            dialog.styleButton(nextButton);

            ButtonBarBuilder2 buttons = new ButtonBarBuilder2();
            buttons.addButton(closeButton);
            buttons.addGlue();
            buttons.addButton(nextButton);
            buttons.getPanel().setOpaque(false);

            // One column; rows 1, 3, 5 and 7 hold the intro, status, receipts button and button
            // bar, the even rows are gaps, and the growing gap pushes the buttons to the bottom.
            FormLayout layout = new FormLayout("fill:pref:grow", "pref, 8dlu, pref, 4dlu, pref, 12dlu:grow, pref");
            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();
            builder.add(new JLabel(localize("Intro")), cc.xy(1, 1));
            builder.add(statusLabel, cc.xy(1, 3));
            builder.add(receiptsButton, cc.xy(1, 5, "left, center"));
            builder.add(buttons.getPanel(), cc.xy(1, 7));
            builder.getPanel().setOpaque(false);
            panel = builder.getPanel();
        }
        return panel;
    }

    /**
     * Shows the current transfer status of the declaration.
     */
    public void onShow() {
        getContent();
        String status = getStatus();
        statusLabel.setText(status);
        receiptsButton.setEnabled(hasReceipts());
        dialog.setStatus(status);
    }

    /**
     * @return true when the declaration was sent before
     */
    boolean hasReceipts() {
        // Missing aux data counts as no receipts, which also keeps getStatus from reading a null
        // list.
        return taxData.getAuxData() != null && taxData.getAuxData().getCount() > 0;
    }

    /**
     * @return the transfer status: the last receipt, or "not sent yet"
     */
    String getStatus() {
        if (!hasReceipts()) {
            return localize("NotSent");
        }
        // Only the newest receipt is reported: the Sent text, its date as dd.MM.yyyy HH:mm:ss,
        // then the receipt-number text and the receipt's label.
        ItemRow last = taxData.getAuxData().getLast();
        return localize("Sent") + " " + formatDate(last.getModifiedAt()) + ", " + localize("ReceiptNumber") + " "
                + last.getLabel();
    }

    TransferDialog getWindow() {
        return dialog;
    }

    /**
     * Opens the list of the receipts of former transfers.
     */
    void openDialog() {
        ReceiptDialog receipts = new ReceiptDialog(this);
        receipts.display();
        // Runs onShow again so the label and button match the receipts once display returns.
        onShow();
    }

    /**
     * Shows the receipt kept with a snapshot of a sent declaration.
     */
    void showReceipt(AbstractTaxData sent) {
        // The sent snapshot must be a TaxDataSource, else the cast throws a ClassCastException.
        DatedEntry entry = ((TaxDataSource) sent).getEntry();
        MessageDialogs.showInformation(localize("ReceiptNumber") + " " + entry.getText() + "\n"
                + localize("Sent") + " " + formatDate(entry.getDate()));
    }

    /**
     * A null date gives an empty string instead of failing.
     */
    private static String formatDate(Date date) {
        return date != null ? new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date) : "";
    }
}
