/*
 * Sets up a number formatter that gives Swing a FormatFilter, built for the owning number field
 * and optionally nullable, as its document filter.
 */
package unnamed;

import java.text.NumberFormat;

import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

class DocumentFilterFormatter extends NumberFormatter {

	private FormatFilter filter = null;
	
	final NumberField owner;

	public DocumentFilterFormatter(NumberField owner, final NumberFormat format) {
		super(format);
		this.owner = owner;
		
		filter = new FormatFilter(owner);
	}
	
	public DocumentFilterFormatter(NumberField owner, final NumberFormat format, boolean nullable) {
		super(format);
		this.owner = owner;
		
		filter = new FormatFilter(owner, nullable);
	}

	/**
	 * The same filter instance is returned on every call.
	 */
	@Override
	protected DocumentFilter getDocumentFilter() {
		return filter;
	}

}
