/*
 * Wraps a boolean value so that getBooleanValue returns it rather than throwing.
 */
package com.beltavia.dm.core;

/**
 * This implements the boolean property.
 * 
 */
final class BooleanProperty extends AbstractProperty {
	private boolean m_Value;

	BooleanProperty(String name, boolean value) {
		super(name);
		m_Value = value;
	}

	protected Object getBoxedValue() {
		return Boolean.valueOf(m_Value);
	}

	/**
	 * Code 3 is the type PropertyFactory parses as boolean.
	 */
	public int getType() {
		return 3;
	}

	public boolean getBooleanValue() {
		return m_Value;
	}
}
