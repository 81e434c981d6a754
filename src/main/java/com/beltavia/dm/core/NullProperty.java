package com.beltavia.dm.core;

/**
 * This implements a property without any value but with a known type.
 */
final class NullProperty extends AbstractProperty {
	/**
	 * Keeps the type code, so a property without a value still reports the type it would have had.
	 */
	private final int m_propertyType;

	/**
	 * Constructor, create a new NullProperty.
	 * 
	 * @param name
	 * @param propertyType
	 */
	NullProperty(String name, int propertyType) {
		super(name);
		m_propertyType = propertyType;
	}

	protected Object getBoxedValue() {
		return null;
	}

	public String getStringValue() {
		// Returns null here, since the boxed value is null and the base version would call
		// toString on it.
		return null;
	}

	public int getType() {
		return m_propertyType;
	}

}
