package unnamed;

import java.awt.FlowLayout;
import java.util.Timer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The tool bar panel that shows the tax payable of the open declaration,
 * brought up to date every few seconds.
 */
final class ExtraPanel {

    /** Refresh period in milliseconds. */
    private static final long PERIOD = 3000;

    final ActionButtonFactory owner;

    private JLabel amountLabel;

    private Timer timer;

    ExtraPanel(ActionButtonFactory owner) {
        this.owner = owner;
    }

    /**
     * Builds the panel and starts its refresh timer.
     *
     * @return the panel
     */
    public JPanel createPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        panel.setOpaque(false);
        panel.add(new JLabel(Messages.getString("Framework", "ToolBar.TaxPayable.text")));
        amountLabel = new JLabel();
        panel.add(amountLabel);
        timer = new Timer("TaxAmountRefresh", true);
        timer.schedule(new RefreshTask2(this), 0, PERIOD);
        return panel;
    }

    /**
     * Reads the tax payable and shows it (called by the timer).
     */
    void applyUpdate() {
        final RoundedNumber amount = AppController.getInstance().getTaxPayable();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (amountLabel != null) {
                    amountLabel.setText(amount == null ? "" : amount.getText3());
                }
            }
        });
    }

    /**
     * Stops the refresh timer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
