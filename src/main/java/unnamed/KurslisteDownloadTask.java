package unnamed;

import java.io.File;
import java.util.logging.Level;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Background task that imports a downloaded Kursliste file into the database.
 */
class KurslisteDownloadTask extends KurslisteImportThread {

    private String downloadPath;
    final KurslisteDatabase owner2;

    protected KurslisteDownloadTask(KurslisteDatabase owner, String urlBase, String filePath, String fileNamePattern, ProgressMonitor monitor) {
    	super(owner, urlBase, filePath, fileNamePattern, monitor);
    	owner2 = owner;
    	
    	// Plain concatenation, so filePath must end with a separator. "kl/" + "kurs.zip" gives
    	// "kl/kurs.zip"; without the slash the result is "klkurs.zip".
    	downloadPath = filePath + fileNamePattern;        
    }

    public void run() {
        try {
            // open connections
            if (!open() ) {
                MessageDialogs.showError(KurslisteDatabase.getText("NotReady"));
                return;
            }
            
            //
            // Check if file exists.
            //
            File file = new File(downloadPath);
            if( !file.exists() ) {
                MessageDialogs.showError(KurslisteDatabase.getText("NotReady"));
                return;
            }

            // update progress bar
            if(progress != null) {
                // The monitor is touched directly only on the event dispatch thread. From any
                // other thread, UpdateTask is posted instead.
                if (SwingUtilities.isEventDispatchThread()) {
                    dropTableSql(KurslisteDatabase.tableCount()*2 + 1);
                } else {
                    SwingUtilities.invokeLater(new UpdateTask(this));
                }
            }

            // import downloaded file
            if (!importFile(downloadPath, progress, 1)) return;
                
            //
            // Import has finished, now replace the database file.
            //
            swapDatabaseFile();
            MessageDialogs.showInformation(KurslisteDatabase.getText("DownloadOK"));
            
        } catch (Exception e) {
            KurslisteDatabase.logger.log(Level.SEVERE, "Kursliste. Unable to create database.", e);
        } finally {
            //
            // Close and finish the update.
            //
            close();
            // Runs on every exit, including the early returns above.
            owner2.finishUpdate();
        }
    }

    /**
     * Makes the progress monitor pop up at once, starting at 1.
     */
    final void dropTableSql(int max) {
        // Zero delays make the monitor pop up at once instead of after its default delay.
        progress.setMillisToDecideToPopup(0);
        progress.setMillisToPopup(0);
        progress.setMinimum(1);        
    }
}
