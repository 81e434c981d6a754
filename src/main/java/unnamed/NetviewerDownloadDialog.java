/*
 * Dialog that downloads a file from a URL to a local path while showing progress, and lets the
 * user cancel. startDownload starts a TaskThread bound to this dialog and then displays the
 * dialog. runDownload waits through waitUntilClosed, streams the HTTP response into the target
 * file and updates the progress bar. It sets the downloaded flag only after a complete copy.
 * Cancelling interrupts the download thread, which the copy loop checks between chunks.
 * Interruption or any other failure deletes the partial file, and every outcome hides the dialog.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class NetviewerDownloadDialog extends BaseDialog {
    private static final Logger LOGGER = Logger.getLogger(NetviewerDownloadDialog.class.getName());
    /**
     * Two-decimal format with grouping, used for megabyte figures such as 1.50.
     */
    private static final DecimalFormat SIZE_FORMAT = new DecimalFormat("#,##0.00");
    /**
     * Kept so onCancel can interrupt the download; runDownload clears it when it finishes.
     */
    private Thread downloadThread = null;
    private String url = null;
    private File targetFile = null;
    /**
     * Becomes true only when the copy completes without an exception; callers read it through
     * isDownloaded.
     */
    private boolean downloaded = false;
    private BackgroundPanel contentPanel;
    private InfoPanel headerLabel;
    private BackgroundPanel descriptionPanel;
    private IconTextLabel descriptionLabel;
    private JProgressBar progressBar;
    private ButtonBar buttonPanel;
    private JButton cancelButton;

    public NetviewerDownloadDialog(String url, File netviewerFile) {
        super(Preferences2.getMainFrame());
        this.url = url;
        this.targetFile = netviewerFile;
        this.initComponents();
        this.headerLabel.setTitle(Messages.getString("Framework", "dlgDownloadNetviewer.title.text"));
        this.headerLabel.setIcon(Messages.getIcon("Resource", "dlgDownloadNetviewer.icon"));
        this.descriptionLabel.setText(Messages.getString("Framework", "dlgDownloadNetviewer.description.text"));
        this.cancelButton.setText(Messages.getString("Framework", "dlgDownloadNetviewer.btnCancel.text"));
        this.setDefaultButton2(this.cancelButton);
        this.setFocusComponent(this.cancelButton);
        this.setPreferredSize(new Dimension(400, 250));
    }

    @Override
    protected Border createBorder() {
        return null;
    }

    @Override
    protected JComponent createMainComponent() {
        return this.contentPanel;
    }

    public void startDownload() {
        this.downloadThread = new TaskThread(this, "download netviewer");
        this.downloadThread.start();
        // The thread is started before display is called, and runDownload hides the dialog when
        // the copy ends.
        this.display();
    }

    final void runDownload() {
        try {
            this.waitUntilClosed();
            this.checkSizes();
            this.downloaded = true;
        } catch (InterruptedException e) {
            this.deleteFile();
        } catch (Throwable e) {
            this.deleteFile();
            MessageDialogs.showException(this, "Failed to download remote support program.", e);
        } finally {
            // Runs for every outcome: drops the thread reference and hides the dialog.
            this.downloadThread = null;
            this.hideDialog();
        }

    }

    private void checkSizes() throws IOException, InterruptedException {
        InputStream netviewerZIP = null;
        OutputStream netviewerFile = null;

        try {
            // Creates any missing parent directories before the output file is opened.
            this.targetFile.getParentFile().mkdirs();
            HttpURLConnection httpConn = (HttpURLConnection) (new URL(this.url)).openConnection();
            netviewerZIP = httpConn.getInputStream();
            netviewerFile = new FileOutputStream(this.targetFile);
            // HttpURLConnection returns -1 when no length is sent, which switches the bar to
            // indeterminate mode.
            int contentLength = httpConn.getContentLength();
            this.progressBar.setIndeterminate(contentLength <= 0);
            byte[] buffer = new byte[10240];
            int bytesRead = 0;
            int smallProgress = 0;
            int largeProgress = 0;

            int chunkSize;
            // Reads up to 10240 bytes at a time until read returns -1 at the end of the stream.
            while ((chunkSize = netviewerZIP.read(buffer)) > 0) {
                // Checking and clearing the interrupt flag on each chunk is what stops the copy
                // after a cancel.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                netviewerFile.write(buffer, 0, chunkSize);
                smallProgress += chunkSize;
                // without a known length only the downloaded amount can be shown
                if (contentLength > 0) {
                    // For example 5,242,880 of 10,485,760 bytes gives 50, shown as 50 %  (5.00 /
                    // 10.00 MB).
                    largeProgress = (int) ((double) smallProgress / (double) contentLength * 100.0D);
                    this.progressBar.setValue(largeProgress);
                    this.progressBar.setString(largeProgress + " %  (" + SIZE_FORMAT.format((double) smallProgress / 1024.0D / 1024.0D) + " / " + SIZE_FORMAT.format((double) contentLength / 1024.0D / 1024.0D) + " MB)");
                } else {
                    this.progressBar.setString(SIZE_FORMAT.format((double) smallProgress / 1024.0D / 1024.0D) + " MB");
                }
            }

            netviewerFile.flush();
        } finally {
            if (netviewerZIP != null) {
                try {
                    netviewerZIP.close();
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "failed to closed input stream for: " + this.url, e);
                }
            }

            if (netviewerFile != null) {
                try {
                    netviewerFile.close();
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "failed to closed output stream for: " + this.targetFile, e);
                }
            }

        }

    }

    /**
     * Delete failures are only logged, so cleanup cannot replace the error that triggered it.
     */
    private void deleteFile() {
        try {
            if (this.targetFile != null && this.targetFile.exists()) {
                this.targetFile.delete();
            }
        } catch (Throwable e) {
            LOGGER.log(Level.WARNING, "failed to delete netviewer file: " + this.targetFile, e);
        }

    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    @Override
    public void onCancel() {
        // Only interrupts the download thread; the dialog closes from runDownload's finally block.
        this.downloadThread.interrupt();
    }

    private void onCancelButton(ActionEvent evt) {
        this.onCancel();
    }

    private void initComponents() {
        this.contentPanel = new BackgroundPanel();
        this.headerLabel = new InfoPanel();
        this.descriptionPanel = new BackgroundPanel();
        this.descriptionLabel = new IconTextLabel();
        this.progressBar = new JProgressBar();
        this.buttonPanel = new ButtonBar();
        this.cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();
        this.contentPanel.setBorder(null);
        this.contentPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));
        this.headerLabel.setTitle("[Remote Support]");
        this.contentPanel.add(this.headerLabel, cc.xy(1, 1));
        this.descriptionPanel.setBorder(Borders.DLU7_BORDER);
        // The growing rows above and below center the label and the progress bar, which sit in
        // rows 3 and 5.
        this.descriptionPanel.setLayout(new FormLayout("default:grow", "default:grow, 2*($lgap, default), $lgap, default:grow"));
        this.descriptionLabel.setText("[descriptionLabel]");
        this.descriptionPanel.add(this.descriptionLabel, cc.xy(1, 3));
        // Lets the bar paint the text that checkSizes sets during the copy.
        this.progressBar.setStringPainted(true);
        this.descriptionPanel.add(this.progressBar, cc.xy(1, 5));
        this.contentPanel.add(this.descriptionPanel, cc.xy(1, 2));
        Container buttonPanel2 = this.buttonPanel.getContentPanel();
        buttonPanel2.setLayout(new FormLayout("default:grow, default", "default"));
        this.cancelButton.setText("[cancelButton]");
        this.cancelButton.addActionListener(new ActionForwarder(this));
        buttonPanel2.add(this.cancelButton, cc.xy(2, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
        this.contentPanel.add(this.buttonPanel, cc.xy(1, 3));
    }

    /**
     * Static bridge to the private cancel handler for code outside this class.
     */
    static void cancelPressed(NetviewerDownloadDialog dialog, ActionEvent event) {
        dialog.onCancelButton(event);
    }
}
