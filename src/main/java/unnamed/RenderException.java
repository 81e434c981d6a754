package unnamed;

/**
 * Thrown when the e-filing transfer objects (declaration, attachments, part
 * names, transfer context) cannot be created or a transfer step fails.
 */
public class RenderException extends Exception {

    private static final long serialVersionUID = 1L;

    public RenderException(String message) {
        super(message);
    }

    public RenderException(String message, Throwable cause) {
        super(message, cause);
    }

    public RenderException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
