package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides static functions to extract data stored in value objects.
 */
public class DataTools {

	private static final Logger log = Logger.getLogger(DataTools.class.getName());

	/**
	 * Returns the value of a BooleanValue object. If isEmpty() returns true,
	 * false is returned.
	 * 
	 * @param value
	 *            may not be null
	 * @return boolean value
	 */
	public static boolean getBoolean(final BlankValue value) {

		// A null value is rejected outright rather than treated as empty.
		if (value == null) {
			throw new IllegalArgumentException("getValue() may not be called with null BlankValue");
		}
		// The empty check comes first, so an empty value yields false even if its checked flag is
		// set. Callers cannot tell an empty value from an unchecked one.
		if (value.isEmpty()) {
			return false;
		}
		return value.isChecked();
	}

	/**
	 * Returns the value of a RoundedNumber object. If isEmpty() returns true,
	 * 0 is returned.
	 * 
	 * @param value
	 *            may not be null
	 * @return double value
	 */
	public static double getDouble(final RoundedNumber value) {

		if (value == null) {
			throw new IllegalArgumentException("getValue() may not be called with null DoubleValue");
		}
		// An empty number reads as 0, the same as a stored zero.
		if (value.isEmpty()) {
			return 0;
		}
		return value.getValue4();
	}

	/**
	 * Returns the string of a StringNode object. If isEmpty() returns true,
	 * an empty string is returned.
	 * 
	 * @param value
	 *            may not be null
	 * @return the string or an empty string
	 */
	public static String getLabel(final StringNode value) {

		if (value == null) {
			throw new IllegalArgumentException("getValue() may not be called with null LabelValue");
		}
		// Empty yields "" rather than null, so callers can use the result without a null check.
		if (value.isEmpty()) {
			return "";
		}
		return value.getValue2();
	}

	/**
	 * Returns the integer value of an IntegerValue object. If isEmpty()
	 * returns true, 0 is returned.
	 * 
	 * @param value
	 *            may not be null
	 * @return integer value
	 */
	public static int getInt(final IntegerValue value) {

		if (value == null) {
			throw new IllegalArgumentException("getValue() may not be called with null IntegerValue");
		}
		if (value.isEmpty()) {
			return 0;
		}
		return value.getIntValue();
	}

	/**
	 * Returns the string of a StringValue object. If isEmpty() returns true,
	 * the empty string is returned.
	 * 
	 * @param value
	 *            may not be null
	 * @return the string or an empty string
	 */
	public static String getString(final SelectableValue value) {

		if (value == null) {
			throw new IllegalArgumentException("getValue() may not be called with null StringValue");
		}
		if (value.isEmpty()) {
			return "";
		}
		return value.getText2();
	}

	/**
	 * Returns the value of the object as a string
	 * 
	 * @param value
	 *            any value object
	 * @return the value or null if not supported
	 */
	public static String getAsString(final AbstractValue2 value) {

		// The type checks run in this order and stop at the first match. Null input and other
		// types such as BlankValue or DateValue return null. Empty numbers come back as "0.0" or
		// "0", not as an empty string.
		if (value instanceof SelectableValue) {
			return getString((SelectableValue) value);
		}
		if (value instanceof RoundedNumber) {
			return String.valueOf(getDouble((RoundedNumber) value));
		}
		if (value instanceof IntegerValue) {
			return String.valueOf(getInt((IntegerValue) value));
		}
		// Proxies are followed recursively, including chains of proxies. A proxy without a target
		// falls through to null.
		if (value instanceof ProxyValue && ((ProxyValue) value).getProxiedValue() != null) {
			return DataTools.getAsString(((ProxyValue) value).getProxiedValue());
		}
		return null;
	}

	/**
	 * Returns the state of the object as a boolean
	 * 
	 * @param value
	 * @return the state
	 */
	public static boolean toBoolean(final AbstractValue2 value) {

		// Null and every type other than BlankValue give false.
		if (value instanceof BlankValue) {
			return getBoolean((BlankValue) value);
		}
		return false;
	}

	/**
	 * Creates a value object of the expected type from the type code.
	 * 
	 * @param type
	 *            one of the data types
	 * @param name
	 *            the assigned name
	 * @return the new object, null if no type code is assigned
	 */
	public static AbstractValue2 createValue(final byte type, final String name) {

		AbstractValue2 result = null;

		// Codes 3 and 8 both create a SelectableValue and differ only in the second constructor
		// argument. Code 10 and any code outside the listed ones leave the result null.
		switch (type) {
		case 1:
			result = new IntegerValue(name, false);
			break;
		case 2:
			result = new RoundedNumber(name, false);
			break;
		case 3:
			result = new SelectableValue(name);
			break;
		case 4:
			result = new BlankValue(name);
			break;
		case 5:
			result = new DateValue(name);
			break;
		case 6:
			result = new Table(name);
			break;
		case 7:
			result = new ByteArrayItem(name);
			break;
		case 8:
			result = new SelectableValue(name, true);
			break;
		case 9:
			result = new StringNode(name);
			break;
		case 11:
			result = new TextAnnotationValue(name);
			break;
		case 12:
			result = new ProxyValue(name);
			// In development mode each proxy creation is logged with a fresh Exception only to
			// record the calling stack. Nothing is thrown.
			if(AppConfig.getInstance() != null && AppConfig.getInstance().isDevMode()) {
				log.log(Level.WARNING, "New proxy: " + result, new Exception());
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Returns the proxy target of a proxy item.
	 * 
	 * @param item
	 * @return the target value or null
	 */
	public static AbstractValue2 getProxyTarget(final AbstractValue2 item) {

		// Returns null for null input, for non-proxy items and for proxies whose target is unset.
		if (item != null && item instanceof ProxyValue) {
			return ((ProxyValue) item).getProxiedValue();
		}
		return null;
	}

	/**
	 * Returns a new string value object with the specified name and the data
	 * of the Element2 object.
	 * 
	 * @param name
	 *            of the data object
	 * @param element
	 *            the element to take the data from
	 * @return the new object
	 */
	public static SelectableValue createStringValue(final String name, final Element2 element) {

		final SelectableValue result = new SelectableValue(name);

		// For check controls the list-indexed flag is the inverse of the checked state, so an
		// unchecked control gives true.
		if (element instanceof CheckControl) {
			result.setListIndexed(!((CheckControl) element).isChecked());
		}
		// element must not be null. Its text, caption and tooltip are copied as they are.
		result.setText2(element.getText());
		result.setCaption(element.getCaption());
		result.setTooltip(element.getTooltip());

		return result;
	}

	/**
	 * Returns a new LabelValue object with the specified label.
	 * 
	 * @param name
	 *            of the data object
	 * @param style
	 *            the style providing the text
	 * @return the new object
	 */
	public static StringNode createLabelValue(final String name, final TextStyle style) {

		// style must not be null.
		return new StringNode(name, style.getText());
	}

	/**
	 * Creates an IntegerValue or a DoubleValue from an indexed control,
	 * depending on whether the control holds integers.
	 * 
	 * @param name
	 * @param control
	 * @return the new value object
	 */
	public static AbstractValue2 createNumericValue(final String name, final IndexedControl control) {

		final AbstractValue2 value;

		// The control's always-negative flag goes to either constructor. Only the integer branch
		// copies the flag and text; the double branch copies the raw value instead.
		if (control.isInteger()) {
			value = new IntegerValue(name, control.isAlwaysNegative());
			((IntegerValue) value).setNull(control.isFlagged());
			((IntegerValue) value).setText(control.getText());
		}
		else {
			value = new RoundedNumber(name, control.isAlwaysNegative());
			((RoundedNumber) value).setRawDouble(control.getRawValue());
		}
		value.setCaption(control.getCaption());
		value.setTooltip(control.getTooltip());

		return value;
	}

	/**
	 * Returns a new DateValue object from a form data field.
	 * 
	 * @param name
	 * @param field
	 * @return the new value object
	 */
	public static DateValue createDateValue(final String name, final FormFieldModel field) {

		final DateValue result = new DateValue(name);

		// The year-only mode follows the field's required flag.
		result.setYearOnly(field.isRequired());
		result.setCaption(field.getCaption());
		result.setTooltip(field.getTooltip());

		return result;
	}

	/**
	 * Returns a new BlankValue object from the item settings.
	 * 
	 * @param name
	 * @param settings
	 * @return the new value object
	 */
	public static BlankValue createBooleanValue(final String name, final ItemSettings settings) {

		final BlankValue result = new BlankValue(name);

		result.setCaption(settings.getCaption());
		result.setTooltip(settings.getTooltip());

		return result;
	}

	/**
	 * Returns a new ByteArrayItem object from a control.
	 * 
	 * @param name
	 * @param element
	 * @return the new value object
	 */
	public static ByteArrayItem createListValue(final String name, final Element2 element) {

		final ByteArrayItem result = new ByteArrayItem(name);

		result.setCaption(element.getCaption());
		result.setTooltip(element.getTooltip());

		return result;
	}

	/**
	 * Extracts a numeric value as an integer.
	 * 
	 * @param item
	 * @return the integer value or zero if object is not a numeric type
	 */
	public static int getIntValue(final AbstractValue2 item) {

		// The cast truncates toward zero and saturates. For example, 2.9 gives 2, -2.9 gives -2,
		// anything above Integer.MAX_VALUE gives Integer.MAX_VALUE, and NaN gives 0.
		return (int) getDoubleValue(item);
	}

	/**
	 * Extracts a numeric value as a double.
	 * 
	 * @param item
	 * @return the double value or zero if object is not a numeric type
	 */
	public static double getDoubleValue(final AbstractValue2 item) {

		double value = 0;

		// Text values are parsed as localized numbers, and proxies are resolved recursively to
		// their target. Null and all other types give 0.
		if (item instanceof IntegerValue) {
			value = DataTools.getInt((IntegerValue) item);
		}
		else if (item instanceof RoundedNumber) {
			value = DataTools.getDouble((RoundedNumber) item);
		}
		else if (item instanceof SelectableValue) {
			value = DateTaxTools.parseLocalizedNumber(DataTools.getString((SelectableValue) item));
		}
		else if (DataTools.getProxyTarget(item) != null) {
			return DataTools.getDoubleValue(DataTools.getProxyTarget(item));
		}
		return value;
	}

	/**
	 * Updates a data object with the data from the specified object,
	 * which may be null. If the object is null, the data object is reset.
	 * 
	 * @param value
	 *            the data object
	 * @param data
	 *            the new data
	 * @throws IllegalArgumentException
	 *             if data object is null
	 */
	public static void updateOrReset(final AbstractValue2 value, final Object data) {

		// A null data object is rejected, while null data resets it.
		if (value == null) {
			throw new IllegalArgumentException("DataTools.updateOrReset() may not be called with a null value");
		}
		if (data != null) {
			value.assignValue(data);
		}
		else {
			value.reset();
		}
	}

	/**
	 * Updates a numeric data object with the specified number. A zero number
	 * resets the data object.
	 * 
	 * @param value1
	 *            the data object
	 * @param value2
	 *            the new number
	 * @throws IllegalArgumentException
	 *             if data object is null
	 */
	public static void updateOrResetNumber(AbstractValue2 value1, double value2) {
		if (value1 == null) {
			throw new IllegalArgumentException("DataTools.updateOrReset() may not be called with a null value");
		}
		// Only exactly 0.0 (or -0.0) resets, and the reset applies to any type. A non-zero number
		// is stored only in numeric types; other types are left unchanged with a warning on
		// standard error. Integers truncate, so 3.7 stores 3.
		if (value2 != 0.0) {
			if (value1 instanceof RoundedNumber) {
				((RoundedNumber) value1).setRawDouble(value2);
			}
			else {
				if (value1 instanceof IntegerValue) {
					((IntegerValue) value1).setIntValue((int) value2);
				}
				else {
					System.err.println("WARN: DataTools.updateOrReset() " + "called with unexpected type, ignoring: " + value1);
				}
			}
		}
		else {
			value1.reset();
		}
	}

	/**
	 * Updates a data object with the specified number.
	 * 
	 * @param value
	 *            the data object
	 * @param number
	 *            the number to display
	 * @throws IllegalArgumentException
	 *             if data object is null
	 */
	public static void updateNumber(final AbstractValue2 value, final double number) {

		if (value == null) {
			throw new IllegalArgumentException("DataTools.update() may not be called with a null value");
		}
		// Unlike updateOrResetNumber, zero is stored as a number instead of resetting the object.
		if (value instanceof RoundedNumber) {
			((RoundedNumber) value).setRawDouble(number);
		}
		else if (value instanceof IntegerValue) {
			((IntegerValue) value).setIntValue((int) number);
		}
		else {
			System.err.println("WARN: DataTools.update() called with unexpected type, ignoring: " + value);
		}
	}

	/**
	 * Assigns a number to a data object.
	 * 
	 * @param value
	 *            the data object
	 * @param number
	 *            the new value
	 * @throws IllegalArgumentException
	 *             if data object is null
	 */
	public static void setNumber(final AbstractValue2 value, final double number) {

		if (value == null) {
			throw new IllegalArgumentException("DataTools.set() may not be called with a null value");
		}
		// Differs from updateNumber only in calling setDoubleValue rather than setRawDouble on
		// rounded numbers.
		if (value instanceof RoundedNumber) {
			((RoundedNumber) value).setDoubleValue(number);
		}
		else if (value instanceof IntegerValue) {
			((IntegerValue) value).setIntValue((int) number);
		}
		else {
			System.err.println("WARN: DataTools.set() called with unexpected type, ignoring: " + value);
		}
	}

	/**
	 * Parses an amount and returns the parsed value as a double.
	 * 
	 * @param text
	 * @return the parsed double value or 0
	 */
	public static double parseNumber(final String text) {

		// An unparsable text and "0" both yield 0, so callers cannot tell them apart.
		final Double result = DateTaxTools.parseAmount(text);

		if (result != null) {
			return result.doubleValue();
		}
		return 0;
	}
	
	
	/**
	 * Returns the year of the specified date-value object.
	 * 
	 * @param o
	 * @return the year
	 * @throws IllegalArgumentException
	 *             if object is null or empty
	 */
	public static int getYear(final DateValue o) {

		// Both null and empty dates are rejected, since an empty DateValue has no date to read.
		if (o == null) {
			throw new IllegalArgumentException("DataTools.getYear() may not be called on null DateValue object");
		}
		if (o.isEmpty()) {
			throw new IllegalArgumentException("DataTools.getYear() may not be called on empty date " + "(DateValue name: " + o.getName());
		}
		// The calendar uses the default time zone and locale. A date close to the turn of a year
		// can therefore report a different year on machines in other time zones.
		final GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(o.getDate());

		return cal.get(Calendar.YEAR);
	}
}
