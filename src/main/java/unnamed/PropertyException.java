package unnamed;

/**
 * Thrown when a document property is read as a type it does not have,
 * or its text cannot be parsed.
 */
public class PropertyException extends ProcessingException {

    public PropertyException(String message) {
        super(message);
    }

    public PropertyException(String message, Throwable cause) {
        super(message, cause);
    }
}
