/*
 * Downloads a new copy of a Kursliste database file and imports it. run deletes any old target
 * file and, when the module cache settings are required, shows a busy indicator. It then opens the
 * connection, rejects small responses, streams the body to the target file behind a progress
 * monitor, opens and imports the file, and swaps the database file on success. Errors are shown as
 * localized messages. The finally block always closes the file, finishes the update on the
 * database and clears the busy state.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.logging.Level;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

class UpdateDownloader extends KurslisteImportThread {
	 
	/**
	 * The URL is built when the instance is created, from the tax year configured at that moment.
	 */
	private String downloadUrl = buildUrl();
	private String targetPath;
	
	final KurslisteDatabase database;
	
	UpdateDownloader(KurslisteDatabase database, String file, String url, String tmpFile, ProgressMonitor progress) {
		super(database, file, url, tmpFile, progress);
		this.database = database;
		// url and tmpFile are joined with no separator added.
		targetPath = url + tmpFile;
	}
	
	private String buildUrl() {
		// This gives the year after the tax year, counted from 2000. A result below 10 is
		// zero-padded, so 5 is written as 05 before the fixed suffix.
		int shortYear = AppConfig.getInstance().getTaxYear() - 2000 + 1;
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.taxupdates.example/redirect/redirect.asp?Link_ID=1");
		if (shortYear < 10) sb.append("0");
		sb.append(shortYear);
		sb.append("101");
		return sb.toString();
	}
	
	@Override
	public void run() {
		
		File target = new File(targetPath);
		FileOutputStream fos = null;
		ProgressMonitorInputStream pmis = null;
		
		if (target.exists())
			target.delete();
		// targetPath must contain a parent directory, because getParentFile returns null for a
		// bare file name.
		target.getParentFile().mkdirs();
		
		// connect through the proxy of the preferences, as the update check does
		BusyIndicator busyIndicator = null;
		FieldSpec proxySettings = AppConfig.getInstance().getModuleCache();
		if (proxySettings.isRequired()) {
			busyIndicator = new BusyIndicator(proxySettings);
			busyIndicator.setBusy(true);
		}
		
		try {
			URL targetURL = new URL(downloadUrl);
			URLConnection connection = targetURL.openConnection();
			
			InputStream in = null;
			boolean error = false;
			try {
				in = connection.getInputStream();
				// A body under 100 KB is reported as not ready, as are a missing resource and
				// other I/O errors. A length of -1, sent when the server gives no length, also
				// counts as too small.
				if (connection.getContentLength() < 100 * 1024) {
					throw new FileNotFoundException();
				}
			} catch (FileNotFoundException fnfe) {
				error = true;
				MessageDialogs.showError(KurslisteDatabase.getText("NotReady"));
			} catch (SocketException|UnknownHostException se) {
				error = true;
				MessageDialogs.showError(KurslisteDatabase.getText("BadNetwork"));
			} catch (IOException e) {
				error = true;
				MessageDialogs.showError(KurslisteDatabase.getText("NotReady"));
			}
			
			if (!error) {
				
				pmis = new ProgressMonitorInputStream(Preferences2.getMainFrame(), KurslisteDatabase.getText("Downloading"), in);
				ProgressMonitor pm = pmis.getProgressMonitor();
							
				// The content length sets the monitor's range, so progress follows the bytes read.
				int maxValue = connection.getContentLength();
				pm.setMillisToDecideToPopup(10);
				pm.setMillisToPopup(10);
				pm.setMinimum(0);
				pm.setMaximum(maxValue);
	            
	            in = new BufferedInputStream(pmis);
				fos = new FileOutputStream(target);
				
				int count = 0;
				while (true) {
					// buffer is inherited. Each read fills up to its length, and -1 ends the loop.
					count = in.read(buffer);
	                if (count == -1)
	                	break;
	                fos.write(buffer, 0, count);
				}
				
				in.close();
				fos.close();
				pm.close();
				
				// open and importFile come from the parent import thread. A failed open returns
				// here, and cleanup still runs in finally.
				if (!open()) {
					MessageDialogs.showError(KurslisteDatabase.getText("NotReady"));
					return;
				}
				
				// new copy of database is imported
				if (progress != null) {
	    			progress.setMillisToDecideToPopup(0);
	    			progress.setMillisToPopup(0);
	    			progress.setMinimum(1);
	    			// The range covers two steps per table plus the starting step, starting at 1.
	    			// For example, 5 tables give a maximum of 11.
	    			progress.setMaximum(KurslisteDatabase.tableCount() * 2 + 1);
	    			progress.setProgress(1);
				}
				
				// The database file is swapped only when the import reports success.
				if (importFile(targetPath, progress, 1))
					swapDatabaseFile();
				
				MessageDialogs.showInformation(KurslisteDatabase.getText("DownloadOK"));
			}

		} catch (MalformedURLException me) {
			KurslisteDatabase.logger.log(Level.SEVERE, "Bad URL", me);			
		} catch (FileNotFoundException fnfe) {
			MessageDialogs.showError(KurslisteDatabase.getText("NotReady"));
		} catch (SocketException se) {
			MessageDialogs.showError(KurslisteDatabase.getText("BadNetwork"));
		} catch (InterruptedIOException e) {
			// raised from ProgressMonitorInputStream when cancel...
			KurslisteDatabase.logger.warning("Canceled");
		} catch (IOException e) {
			KurslisteDatabase.logger.log(Level.SEVERE,"I/O Exception", e);
		} finally {
			// Runs on every path, including the early return after a failed open.
			close();
			database.finishUpdate();
			if (busyIndicator != null)
				busyIndicator.setBusy(false);
			// Closes streams left open when an exception interrupts the copy; errors while closing
			// are ignored.
			try {
				if (fos != null)
					fos.close();
				if (pmis != null)
					pmis.close();
			} catch (IOException e) { }
		}
	}
}
