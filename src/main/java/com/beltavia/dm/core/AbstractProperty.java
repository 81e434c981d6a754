package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;

import java.util.Date;

import unnamed.PropertyException;

/**
 * Partial implementation of IProperty.
 * 
 */
abstract class AbstractProperty implements IProperty {
	private String m_Name;

	/**
	 * The name is stored as given and is not checked for null.
	 */
	protected AbstractProperty(String name) {
		m_Name = name;
	}

	/**
	 * Gets the name of the property.
	 * 
	 * @return The name.
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * Gets the boolean value of the property.
	 * 
	 * @return the value
	 * @exception PropertyException
	 *                when the property is not boolean
	 */
	public boolean getBooleanValue() throws PropertyException {
		// Each typed getter throws by default. A subclass overrides only the getter for its own
		// type, so e.g. getIntValue on a string property throws.
		throw new PropertyException("Property " + m_Name + " is not boolean");
	}

	/**
	 * Gets the date value of the property.
	 * 
	 * @return The date value of the property.
	 * @exception PropertyException
	 *                when the property is not a date
	 */
	public Date getDateValue() throws PropertyException {
		throw new PropertyException("Property " + m_Name + " is not a Date");
	}

	/**
	 * Gets the double value of the property.
	 * 
	 * @return The double value of the property.
	 * @exception PropertyException
	 *                when the property is not a double
	 */
	public double getDoubleValue() throws PropertyException {
		throw new PropertyException("Property " + m_Name + " is not a double value");
	}

	/**
	 * Gets the integer value of the property.
	 * 
	 * @return The integer value of the property.
	 * @exception PropertyException
	 *                when the property is not integer
	 */
	public int getIntValue() throws PropertyException {
		throw new PropertyException("Property " + m_Name + " is not an integer value");
	}

	/**
	 * Returns the string value of the property. This is a wrapping over getBoxedValue() method.
	 * 
	 * @return The String value of the property.
	 */
	public String getStringValue() {
		Object o = getBoxedValue();
		// StringProperty, DateProperty and NullProperty override this. The boxed values of the
		// other types are never null.
		return o.toString();
	}

	/**
	 * Returns the value of the property.
	 * 
	 * @return The value of the property.
	 */
	public Object getValue() {
		return getBoxedValue();
	}

	/**
	 * Returns a Boolean, Double, Integer, String or Date, or null for a NullProperty.
	 */
	protected abstract Object getBoxedValue();

	/**
	 * Gets string representation of the property.
	 * 
	 * @return The string representation of the property.
	 */
	public String toString() {
		// Gives e.g. "size : 42" for an integer property named size.
		return getName() + " : " + getStringValue();
	}
}
