/*
 * Subclass of ProcessingException whose three constructors pass a message, a cause, or both
 * straight to the superclass.
 */
package unnamed;

public class ValueException extends ProcessingException {

    public ValueException(String message) {
        super(message);
    }

    public ValueException(Throwable cause) {
        super(cause);
    }

    public ValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
