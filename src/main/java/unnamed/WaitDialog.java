package unnamed;

import com.jgoodies.splash.Splash;
import com.jgoodies.splash.SplashProvider;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Runs a specified action in a new thread and shows a modal dialog with a
 * {@link WaitGlassPane} over the parent frame until the action has finished.
 * 
 */
public abstract class WaitDialog extends JDialog {

    private static final Logger logger = Logger
            .getLogger(WaitDialog.class.getName());

    /**
     * The WaitGlassPane shown in the modal dialog.
     */
    private WaitGlassPane statusPanel;

    /**
     * Progress indicator started before the action is run.
     */
    ProgressIndicator progress;

    /**
     * Constructor for WaitDialog.
     */
    public WaitDialog() {
        super(findOwnerFrame());
        // Being modal, setVisible(true) in showAndWait blocks the caller until doRefresh hides the
        // dialog.
        setModal(true);
        setUndecorated(true);
        // The user cannot close the dialog; only doRefresh hides it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));

        JFrame owner = findOwnerFrame();
        // Without a showing owner, a 70 x 70 box is centered on screen. Otherwise the dialog
        // exactly covers the owner's content pane.
        if (owner == null || !owner.isShowing()) {
            setSize(70, 70);
            setLocationRelativeTo(null);
            statusPanel = new WaitGlassPane(null);
        } else {
            Container pane = owner.getContentPane();
            // getLocationOnScreen below requires the pane to be showing.
            if (!pane.isShowing())
                pane.setVisible(true);
            setSize(pane.getSize());
            setLocation(pane.getLocationOnScreen());
            statusPanel = new WaitGlassPane(pane);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(statusPanel, BorderLayout.CENTER);

        progress = new ProgressIndicator();
        addComponentListener(new ShownAdapter(this));
    }

    /**
     * Performs the action to execute while the dialog and wait glass pane is
     * shown. Must be implemented by concrete subclasses.
     */
    protected abstract void runAction();

    /**
     * Starts the task in a new thread and shows the dialog.
     */
    public void showAndWait() {
        Thread thread = new RefreshThread(this);
        thread.setName("Do-And-Wait");
        // The worker starts before setVisible because the modal setVisible blocks this thread.
        thread.start();
        statusPanel.startTicker();
        setVisible(true); // Blocks until the task has finished.
    }

    /**
     * Runs the action and hides the dialog afterwards. This method is invoked
     * indirectly by the thread created in method showAndWait (RefreshThread).
     */
    void doRefresh() {
        try {
            progress.start();
            runAction();
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown. The finally block still hides the dialog, so
            // the blocked caller returns.
            logger.log(Level.WARNING, "unexpected", ex);
        } finally {
            statusPanel.stopTicker();
            setVisible(false);
        }
    }

    /**
     * Returns the main frame that owns this dialog. If the main frame is not
     * shown, the frame of the splash provider is used if available.
     * 
     * @return the owner frame or null if no frame is found
     */
    private static JFrame findOwnerFrame() {
        JFrame ownerFrame = null;
        ownerFrame = Preferences2.getMainFrame();
        try {
            if (ownerFrame == null || !ownerFrame.isShowing()) {
                // The splash frame is used only when not offline. Any exception is logged, and the
                // frame found so far, possibly null, is returned.
                if (!AppConfig.getInstance().isOffline()) {
                    SplashProvider provider = Splash.f();
                    if (provider instanceof FrameSplashProvider) {
                        ownerFrame = ((FrameSplashProvider) 
                                provider).getFrame();
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "unexpected", e);
        }
        return ownerFrame;
    }

}
