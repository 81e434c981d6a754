/*
 * A SAX error handler that logs each warning, error and fatal error to the layout's log and counts
 * each kind. isValid is true only while all three counts are zero.
 */
package unnamed;

import java.util.logging.Level;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

final class ValidationErrorHandler implements ErrorHandler {
	
	private int warningCount;
	private int errorCount;
	private int fatalCount;

	final LayoutImpl layout;
	
	/**
	 * Store messages in layout-log. 
	 */
	public ValidationErrorHandler(LayoutImpl layout) {
		this.layout = layout;
		warningCount = 0;
		errorCount = 0;
		fatalCount = 0;
	}
	
	public boolean isValid() {
		// A single warning is enough to make a document invalid.
		return warningCount == 0L && errorCount == 0L && fatalCount == 0L;
	}

	public void warning(SAXParseException exception) {
		warningCount++;
		layout.log(Level.WARNING, "XML Validation", exception);
	}
	
	public void error(SAXParseException exception) {
		errorCount++;
		layout.log(Level.SEVERE, "XML Validation", exception);
	}
	
	public void fatalError(SAXParseException exception) {
		fatalCount++;
		layout.log(Level.SEVERE, "XML Validation", exception);
	}
}
