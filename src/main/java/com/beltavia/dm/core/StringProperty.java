/*
 * Wraps a string; getStringValue returns it as is, so a null value gives null rather than failing.
 */
package com.beltavia.dm.core;

/**
 * Implementation of a string property.
 * 
 */
final class StringProperty extends AbstractProperty {
	String m_Value;

	StringProperty(String name, String value) {
		super(name);
		m_Value = value;
	}

	protected Object getBoxedValue() {
		return m_Value;
	}

	public int getType() {
		return 0;
	}

	public String getStringValue() {
		return m_Value;
	}
}
