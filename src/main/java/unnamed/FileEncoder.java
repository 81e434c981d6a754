package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes the location of a file so that it can be passed as a parameter of
 * a web address (the upload page of the e-filing reads the file from there).
 */
final class FileEncoder {

    private FileEncoder() {
    }

    /**
     * @return the path, URL encoded in UTF-8.
     */
    static String encode(String path) throws UnsupportedEncodingException {
        return URLEncoder.encode(path, "UTF-8");
    }
}
