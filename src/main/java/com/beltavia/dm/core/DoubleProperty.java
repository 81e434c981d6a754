/*
 * Wraps a double so that getDoubleValue returns it rather than throwing.
 */
package com.beltavia.dm.core;

/**
 * Implements double property.
 * 
 */
final class DoubleProperty extends AbstractProperty {
	private double m_Value;

	DoubleProperty(String name, double value) {
		super(name);
		m_Value = value;
	}

	protected Object getBoxedValue() {
		return new Double(m_Value);
	}

	/**
	 * Code 2 is PropertyFactory's double type.
	 */
	public int getType() {
		return 2;
	}

	public double getDoubleValue() {
		return m_Value;
	}
}
