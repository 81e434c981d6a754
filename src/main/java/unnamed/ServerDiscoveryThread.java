/*
 * Daemon thread that sends an HTTP GET to a directory service to look up a server URL for a
 * location and a destination id. The result goes to the callback: either the first response line
 * as the server.url property, or an error message. While the request runs, a busy indicator is set
 * on the source's model when that model exists. On finishing, whether it succeeded or not, the
 * listener receives a discoverServerUrl action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerDiscoveryThread extends Thread {

	private final FormsContext source;
	private final ActionListener listener;
	private final String location;
	private final String destinationId;
	private final EventSink callback;

	public ServerDiscoveryThread(FormsContext source, ActionListener listener, String location, String destinationId, EventSink callback) {
		super("ServerDiscoveryThread");
		setDaemon(true);
		this.source = source;
		this.listener = listener;
		// Null location and id become empty strings, because URLEncoder.encode would fail on null.
		this.location = location == null ? "" : location;
		this.destinationId = destinationId == null ? "" : destinationId;
		this.callback = callback;
	}

	public void run() {
		BusyIndicator busyIndicator = null;
		if (source.getModel() != null) {
			busyIndicator = new BusyIndicator(source.getModel());
		}

		try {
			if (busyIndicator != null) {
				busyIndicator.setBusy(true);
			}

			HttpURLConnection connection = null;
			String parameters = "?location=" + URLEncoder.encode(location, "UTF-8") + "&destinationId=" + URLEncoder.encode(destinationId, "UTF-8");
			URL url = new URL("http://updates.example/DepotDirectory/info" + parameters);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.setDoOutput(false);
			connection.setDoInput(true);

			connection.setRequestProperty("Content-Length", "0");
			connection.connect();

			// Any status other than 200 counts as a failure, and the error body read from the
			// connection goes to the callback.
			boolean successful = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			if (!successful) {
				String errorMessage = HttpErrorReader.readErrorBody(connection);
				callback.onMessage(errorMessage);

			} else {
				InputStream is = connection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String serverUrl = br.readLine();
				br.close();
				isr.close();
				is.close();
				callback.onProperty("server.url", serverUrl);
			}

		} catch (Exception e2) {
			// I/O and URL errors also reach the callback as a message, which may itself be null.
			callback.onMessage(e2.getMessage());

		} finally {
			if (busyIndicator != null) {
				busyIndicator.setBusy(false);
			}
			if (listener != null) {
				ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "discoverServerUrl");
				listener.actionPerformed(e);
			}
		}
	}

}
