/*
 * A RenderException subtype that only passes a message and an optional cause to its parent.
 */
package unnamed;

public class NestedException extends RenderException {

	public NestedException(String text) {
		super(text);
	}

	public NestedException(String text, Throwable throwable) {
		super(text, throwable);
	}

}
