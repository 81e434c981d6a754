package com.beltavia.dm.core;

/**
 * Implementation of an integer property.
 * 
 */
final class IntegerProperty extends AbstractProperty {
	private int m_value;

	/**
	 * Constructor.
	 * 
	 * @param name
	 * @param value
	 */
	IntegerProperty(String name, int value) {
		super(name);
		m_value = value;
	}

	protected Object getBoxedValue() {
		return new Integer(m_value);
	}

	public int getType() {
		// Type code 1, used by PropertyFactory for both integer values and null integers.
		return 1;
	}

	public int getIntValue() {
		return m_value;
	}
}
