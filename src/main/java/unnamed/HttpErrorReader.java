package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Reads HTTP error response bodies from HttpURLConnection objects by reading from the
 * connection's error stream.
 */
public final class HttpErrorReader {

  private HttpErrorReader() {
    // Prevent instantiation
    throw new RuntimeException("Attempt to instantiate static class");
  }

  /**
   * Reads the error response body from an HttpURLConnection.
   * If the response code is 200 (OK), returns an empty string.
   * Otherwise, attempts to read the error stream and return its contents.
   *
   * <p>The Content-Encoding header is used as the character set, UTF-8 if it is
   * missing and the system default if it is not supported.</p>
   *
   * @param connection The HttpURLConnection to read from
   * @return The error response body as a string, or an empty string if code is 200,
   *         or an error message if reading fails
   */
  public static String readErrorBody(HttpURLConnection connection) {
    try {
      // A failure here, such as an IOException, is caught below and its message returned.
      int responseCode = connection.getResponseCode();
      
      // If successful, no error body to read
      if (responseCode == 200) {
        // Only 200 counts as success; any other code, including other 2xx codes, goes on to read
        // the error stream.
        return "";
      }
      
      InputStream errorStream = connection.getErrorStream();
      
      // If no error stream available, return a standard message
      if (errorStream == null) {
        // getErrorStream returns null when there is no error body to read.
        return "HTTP Error " + responseCode;
      }
      
      // Try to determine character encoding from the connection
      String encoding = connection.getContentEncoding();
      // The Content-Encoding value is used as a charset name; a name Java does not support falls
      // back to the platform default.
      if (encoding == null) {
        encoding = "UTF-8"; // default to UTF-8
      }
      
      InputStreamReader inputStreamReader = null;
      try {
        inputStreamReader = new InputStreamReader(errorStream, encoding);
      } catch (UnsupportedEncodingException uee) {
        // fall back to default encoding
        inputStreamReader = new InputStreamReader(errorStream);
      }
      
      BufferedReader reader = new BufferedReader(inputStreamReader);
      StringBuffer errorBody = new StringBuffer();
      
      String line = reader.readLine();
      while (line != null) {
        // Line ends are turned into "\n", and one "\n" follows every line, including the last.
        errorBody.append(line);
        errorBody.append("\n");
        line = reader.readLine();
      }
      
      reader.close();
      inputStreamReader.close();
      errorStream.close();
      
      return errorBody.toString();

    } catch (Throwable t) {
      // Any Throwable ends the read; its message, which can be null, is returned instead of a
      // body.
      return t.getMessage();
    }
  }
  
}
