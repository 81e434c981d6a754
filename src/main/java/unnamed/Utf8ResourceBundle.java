package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A UTF-8 supporting resource bundle. It wraps another resource bundle,
 * assuming the wrapped bundle returns String objects with ISO-8859-1 encoding
 * according to the java.util.Properties specification. The string values are
 * converted to UTF-8 strings before returning them.
 */
class Utf8ResourceBundle extends ResourceBundle {

	PropertyResourceBundle delegate;

	Utf8ResourceBundle(PropertyResourceBundle delegate) {
		this.delegate = delegate;
	}

	@Override
	public Enumeration getKeys() {
		return delegate.getKeys();
	}

	@Override
	protected Object handleGetObject(String key) {
		String value = (String) delegate.handleGetObject(key);
		if (value == null) {
			return null;
		}
		try {
			return new String(value.trim().getBytes("iso-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

}
