/*
 * Integer config entry type; parse throws NumberFormatException on non-numeric text, and format
 * uses String.valueOf.
 */
package unnamed;

class IntegerConverter extends ConfigDataEntryType {

	public IntegerConverter() {
		super("Integer", Integer.class);
	}

	public String format(Object o) {
		return String.valueOf(o);
	}

	public Object parse(String text) {
		return Integer.valueOf(text);
	}

}
