package unnamed;

/**
 * Thrown when an image cannot be written into a PDF document.
 */
public class ImageExportException extends Exception {

    public ImageExportException(String message) {
        super(message);
    }

    public ImageExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
