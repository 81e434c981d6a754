/*
 * Signals a failure during printing as a ProcessingException, built from a message, a cause, or
 * both.
 */
package unnamed;

public class PrintingException extends ProcessingException
{
	public PrintingException(String msg)
	{
		super(msg);
	}
	public PrintingException(Throwable t)
	{
		super(t);
	}
	public PrintingException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
