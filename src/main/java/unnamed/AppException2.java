package unnamed;

/**
 * A general application exception that will be of use in general...
 *
 */
public class AppException2 extends ProcessingException {

    public AppException2(String msg) {
        super(msg);
    }

    /**
     * Keeps the cause so its stack trace travels with the message.
     */
    public AppException2(String string, Throwable nested) {
        super(string, nested);
    }
}
