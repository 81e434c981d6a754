package unnamed;

import java.util.Date;

/**
 * Models the result of an operation: either a successful result with its
 * time stamp, or an error message.
 */
public class OperationResult {

    /**
     * The error flag.
     */
    private boolean error;

    /**
     * The error message.
     */
    private String message;

    /**
     * The result of the operation.
     */
    private String result;

    /**
     * The time stamp of the result.
     */
    private Date timestamp;

    /**
     * Creates a new instance of this class. This will model the result
     * of a successful operation with given content and timestamp.
     *
     * @param content   the content of the result
     * @param timestamp the time stamp of the content
     */
    public OperationResult(String content, Date timestamp) {
        result = content;
        this.timestamp = timestamp;

        // A success always has its error flag cleared and no message.
        reset();
    }

    /**
     * Creates a new instance of this class. This will model the result of
     * an unsuccessful operation regarding the given message.
     *
     * @param msg the error message
     */
    public OperationResult(String msg) {
        // A null message gives a result that is neither an error nor carries content.
        setMessage(msg);

        result = null;
        timestamp = null;
    }

    /**
     * Sets the error message.
     *
     * @param msg the error message; <code>null</code> clears the error flag
     */
    public void setMessage(String msg) {
        message = msg;
        error = message != null;
    }

    /**
     * Resets the error feedback.
     */
    private void reset() {
        error = false;
        message = null;
    }

    /**
     * Returns <code>true</code> if the operation returned an error feedback.
     * Will return <code>false</code> if successful.
     *
     * @return <code>true</code> if the operation returned an error feedback
     */
    public boolean isError() {
        return error;
    }

    /**
     * Returns the error feedback message.
     *
     * @return the returned error message, or <code>null</code> if none
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the result.
     *
     * @return the result, or <code>null</code> if error
     */
    public String getResult() {
        return result;
    }

    /**
     * Returns the result time stamp.
     *
     * @return the time stamp, or <code>null</code> if error
     */
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        if (isError())
            return "Error: " + getMessage();
        else
            return "Success: " + getResult();
    }
}
