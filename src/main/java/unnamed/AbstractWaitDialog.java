/*
 * Undecorated, non-cancellable dialog over the main frame that shows a localized "please wait"
 * label and an indeterminate progress bar, with an optional caller-supplied progress bar below
 * them. The constructor closes the splash screen, builds the layout and fills in the label text,
 * then hands the dialog to a FormWorker. Subclasses supply the work in performTask.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

public abstract class AbstractWaitDialog extends BaseDialog {
    private JProgressBar progressBar;

    private JPanel mainPanel;

    private JPanel panel6;
    private IconTextLabel statusLabel;
    private JProgressBar progressBar2;
    private JPanel progressBarPanel;

    /**
     * progressBar may be null, in which case its panel is hidden.
     */
    public AbstractWaitDialog(JProgressBar progressBar) {
        super(Preferences2.getMainFrame());
        this.progressBar = progressBar;
        Preferences2.closeSplash();
        // Must run before the statusLabel and progressBar2 calls below, which would otherwise
        // reach null fields.
        buildLayout();
        setUndecorated(true);
        setCancelAllowed(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        statusLabel.setText(getLocalizedText("PleaseWait"));
        progressBar2.setIndeterminate(true);


        if (this.progressBar != null)
            progressBarPanel.add(this.progressBar, BorderLayout.CENTER);
        else
            progressBarPanel.setVisible(false);

        checkSizes();
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }


    /**
     * No border comes from the base class; panel6 draws its own black line border.
     */
    @Override
    protected Border createBorder() {
        return null;
    }

    @Override
    public JComponent createMainComponent() {
        return mainPanel;
    }

    /**
     * Looks up "dlgDoAndWait.<type>.text" in the Framework messages; for example, "PleaseWait"
     * becomes dlgDoAndWait.PleaseWait.text.
     */
    protected static String getLocalizedText(String type) {
        return Messages.getString("Framework", "dlgDoAndWait." + type + ".text");
    }

    private void checkSizes() {
        FormWorker processor = new FormWorker(this);
        processor.execute(1);
    }

    protected abstract void performTask();

    private void buildLayout() {
        mainPanel = new JPanel();
        panel6 = new JPanel();
        statusLabel = new IconTextLabel();
        progressBar2 = new JProgressBar();
        progressBarPanel = new JPanel();

        CellConstraints cc = new CellConstraints();

        //======== mainPanel ========
        {
            // One column at least 250 pixels wide that grows, and one row that fills the dialog.
            mainPanel.setLayout(new FormLayout(
                    "[250px,default]:grow",
                    "fill:default:grow"));

            //======== panel6 ========
            {
                panel6.setBorder(new CompoundBorder(
                        LineBorder.createBlackLineBorder(),
                        Borders.DLU7_BORDER));
                // The growing first and last rows center the label (row 3), the indeterminate bar
                // (row 5) and the optional bar panel (row 7) vertically, with line gaps between
                // them.
                panel6.setLayout(new FormLayout(
                        "default:grow",
                        "default:grow, $lgap, fill:default, $lgap, default, $lgap, fill:default, $lgap, default:grow"));

                //---- statusLabel ----
                statusLabel.setText("[statusLabel]");
                statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
                panel6.add(statusLabel, cc.xy(1, 3));
                panel6.add(progressBar2, cc.xy(1, 5));

                //======== progressBarPanel ========
                {
                    // BorderLayout lets a progress bar added at CENTER fill the panel's width.
                    progressBarPanel.setLayout(new BorderLayout());

                }
                panel6.add(progressBarPanel, cc.xy(1, 7));
            }
            mainPanel.add(panel6, cc.xy(1, 1));
        }
    }
}
