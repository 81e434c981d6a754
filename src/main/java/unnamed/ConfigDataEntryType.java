/*
 * Defines named value types that format and parse config entries; four shared instances are
 * registered by name so fromName can look them up.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

abstract class ConfigDataEntryType {
	public static final ConfigDataEntryType STRING_TYPE = new StringConverter();
	public static final ConfigDataEntryType INTEGER_TYPE = new IntegerEntryType();
	public static final ConfigDataEntryType BOOLEAN_TYPE = new IntegerConverter();
	public static final ConfigDataEntryType DATE_TYPE = new DoubleColumnType();

    /**
     * Filled by the static block below, which runs after the constants above exist; if two types
     * share a name, the later put overwrites the earlier one.
     */
    private static Map typesByName = new HashMap();
    static {
        typesByName.put(STRING_TYPE.getName(), STRING_TYPE);
        typesByName.put(INTEGER_TYPE.getName(), INTEGER_TYPE);
        typesByName.put(BOOLEAN_TYPE.getName(), BOOLEAN_TYPE);
        typesByName.put(DATE_TYPE.getName(), DATE_TYPE);
    }
    /**
     * Throws a checked Exception that quotes the given name for any name not registered.
     */
    public static ConfigDataEntryType fromName(String name) throws Exception {
        ConfigDataEntryType result = (ConfigDataEntryType)typesByName.get(name);
        if (result == null)
            throw new Exception("unknown ConfigDataEntryType: '" + name + "'");
        return result;
    }

	private String name;
	private Class valueClass;

	public ConfigDataEntryType(String name, Class valueClass) {
		this.name = name;
		this.valueClass = valueClass;
	}

	/**
	 * Subclasses convert between values of valueClass and their text form.
	 */
	public abstract String format(Object value);
	public abstract Object parse(String source);

	public String getName() {
		return name;
	}

	public Class getValueClass() {
		return valueClass;
	}

	public String toString() {
		return getClass().getSimpleName() + "[name=" + name + ", valueClass=" + valueClass + "]";
	}
}
