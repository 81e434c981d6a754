package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.PropertyException;

/**
 * Factory methods for the properties. The properties act just as data containers.
 * 
 */
public final class PropertyFactory {

	/**
	 * Creates a new date format for the date property values, in GMT.
	 * 
	 * @return the new date format
	 */
	static SimpleDateFormat getDateFormat() {
		// A new instance is made per call because SimpleDateFormat is not thread-safe. The Z field
		// writes the offset into the text, e.g. +0000.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		// Fixed to GMT so formatted text does not depend on the JVM's default time zone.
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f;
	}

	/*************************************************************************** Private default constructor, to ensure
	 * not to be instantiated by accident.
	 **************************************************************************/
	private PropertyFactory() {
		// should not be called at all
		throw new AbstractMethodError("Attempt to instantiate PropertyFactory class");
	}

	/***************************************************************************
	 * Creates a property with the given name and a properties string value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created string property.
	 **************************************************************************/

	public static IProperty newProperty(String name, String value) {
		return new StringProperty(name, value);
	}

	/***************************************************************************
	 * Creates a property with the given name and an integer value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created integer property.
	 **************************************************************************/
	public static IProperty newProperty(String name, int value) {
		return new IntegerProperty(name, value);
	}

	/***************************************************************************
	 * Creates a property with the given name and an integer value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created integer property.
	 **************************************************************************/
	public static IProperty newProperty(String name, Integer value) {
		if (value == null) {
			// A null Integer becomes a NullProperty with type code 1, so the type survives without
			// a value.
			return new NullProperty(name, 1);
		} else {
			return newProperty(name, value.intValue());
		}
	}

	/***************************************************************************
	 * Creates a property with the given name and double value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created double property.
	 **************************************************************************/
	public static IProperty newProperty(String name, double value) {
		return new DoubleProperty(name, value);
	}

	/***************************************************************************
	 * Creates a property with the given name and double value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created double property.
	 **************************************************************************/
	public static IProperty newProperty(String name, Double value) {
		if (value == null) {
			// A null Double becomes a NullProperty with type code 2.
			return new NullProperty(name, 2);
		} else {
			return newProperty(name, value.doubleValue());
		}
	}

	/***************************************************************************
	 * Creates a property with the given name and boolean value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created boolean property.
	 **************************************************************************/
	public static IProperty newProperty(String name, boolean value) {
		return new BooleanProperty(name, value);
	}

	/***************************************************************************
	 * Creates a property with the given name and Date value.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param value
	 *            The new property value.
	 * @return The newly created date property.
	 **************************************************************************/

	public static IProperty newProperty(String name, Date value) {
		return new DateProperty(name, value);
	}

	/***************************************************************************
	 * Creates a property from the given String value. In order to do this, property type must be defined.
	 * 
	 * @param name
	 *            The name of the property to create.
	 * @param type
	 *            the property type code (0 string, 1 integer, 2 double, 3 boolean, 4 date)
	 * @param value
	 *            The new property value.
	 * @return The newly created property of the given type.
	 * @throws PropertyException
	 *             when the date format is invalid or the type is unknown
	 **************************************************************************/

	public static IProperty newProperty(String name, int type, String value) throws PropertyException {

		if (value == null) {
			// A null value gives a NullProperty for any type code, even an unknown one, so no
			// PropertyException is thrown in this case.
			return new NullProperty(name, type);
		} else {
			switch (type) {
			case 0:
				return new StringProperty(name, value);
			case 1: {
				// parseInt throws NumberFormatException for text like "1.5". It is not wrapped in
				// PropertyException.
				int val = Integer.parseInt(value);
				return new IntegerProperty(name, val);
			}

			case 2: {
				// parseDouble throws NumberFormatException for text that is not a number. It is
				// not wrapped.
				double val = Double.parseDouble(value);
				return new DoubleProperty(name, val);
			}

			case 3: {
				// Any text other than "true", ignoring case, gives false. No error is raised.
				boolean val = Boolean.valueOf(value).booleanValue();
				return new BooleanProperty(name, val);
			}

			case 4: {
				Date val = null;
				try {
					// The text must match the getDateFormat pattern, offset included. A
					// ParseException is wrapped in a PropertyException.
					val = getDateFormat().parse(value);
				} catch (ParseException pe) {
					throw new PropertyException("Invalid Date Format", pe);
				}
				return new DateProperty(name, val);
			}

			default:
				// Unknown codes, e.g. 5 or -1, throw only when the value is non-null.
				throw new PropertyException("Unknown property type " + type);
			}
		}
	}
}
