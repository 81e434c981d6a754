package unnamed;

/**
 * Standard runtime exception class.
 */
public class AppRuntimeException extends RuntimeException {

  /**
   * Default constructor.
   */
  public AppRuntimeException() {
    super();
  }

  /**
   * Creates a new instance with the specified message.
   *
   * @param message The exception message.
   */
  public AppRuntimeException(String message) {
    super(message);
  }

  /**
   * Creates a new instance with the specified cause.
   *
   * @param cause The cause of this exception.
   */
  public AppRuntimeException(Throwable cause) {
    // The message becomes cause.toString(), or null when cause is null, as RuntimeException sets
    // it.
    super(cause);
  }

  /**
   * Creates a new instance with the specified message and cause.
   *
   * @param message The tracing message.
   * @param cause The cause of this exception.
   */
  public AppRuntimeException(String message, Throwable cause) {
    // Both message and cause are kept, so the trace shows this message and then the cause.
    super(message, cause);
  }
}
