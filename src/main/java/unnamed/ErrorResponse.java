/*
 * Reads an error document's root element into a numeric code, its full text as the message, and an
 * unrecoverable flag.
 */
package unnamed;

import org.jdom.Document;
import org.jdom.Element;

class ErrorResponse {
	private final String message;
	private int code;
	private final boolean unrecoverable;
	
	public ErrorResponse(Document response) {
		Element errorEl = response.getRootElement();
		// A missing code attribute defaults to "0", and a non-numeric one also ends as 0.
		String codeStr = errorEl.getAttributeValue("code", "0");
		try {
			code = Integer.parseInt(codeStr);
		}
		catch (NumberFormatException ex) {
			code = 0;
		}
		message = errorEl.getValue();
		// Boolean.valueOf gives true only for 'true' in any letter case; a missing attribute means
		// false.
		unrecoverable = Boolean.valueOf(errorEl.getAttributeValue("unrecoverable", "false"));
	}

	public String getMessage() {
		return message;
	}

	public boolean isUnrecoverable() {
		return unrecoverable;
	}
	
}
