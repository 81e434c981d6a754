package unnamed;

/**
 * Base of the program's own runtime exceptions (AppException, ValueException,
 * PrintingException, PropertyException).
 */
public class ProcessingException extends RuntimeException {

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
