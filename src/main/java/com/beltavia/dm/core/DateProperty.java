package com.beltavia.dm.core;

import java.util.Date;

/**
 * Implementation of date property.
 * 
 */
final class DateProperty extends AbstractProperty {
	private java.util.Date m_Value;

	DateProperty(String name, java.util.Date value) {
		super(name);
		m_Value = value;
	}

	protected Object getBoxedValue() {
		return m_Value;
	}

	public int getType() {
		return 4;
	}

	public Date getDateValue() {
		return m_Value;
	}

	/**
	 * Gets the string value.
	 * 
	 * @return The string value.
	 */
	public String getStringValue() {
		// Uses the factory's GMT pattern, so newProperty with type code 4 parses the text back to
		// the same instant.
		return PropertyFactory.getDateFormat().format(m_Value);
	}
}
