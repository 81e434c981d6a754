package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.util.Hashtable;

import unnamed.ValueException;

/**
 * Name-keyed property store in which each name holds at most one property.
 */
public class PropertyBag implements IPropertyBag {

	/**
	 * The hash table of all the content of the store.
	 */
	private Hashtable m_bag;

	public PropertyBag() {
		m_bag = new Hashtable();
	}

	/**
	 * Gets the property with the given name.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @return The property with the given name. Returns null when the property with the given name does not exist.
	 * @exception ValueException
	 *                when the propertyName is null
	 */
	public IProperty getProperty(String propertyName) throws ValueException {
		if (propertyName == null) {
			throw new ValueException("propertyName");
		}

		synchronized (m_bag) {
			return (IProperty) m_bag.get(propertyName);
		}
	}

	/**
	 * Puts the property to the property bag.
	 * 
	 * @param property
	 *            The property to put to the bag.
	 * @return The earlier property stored under the same name. Returns null when there was none.
	 * @exception ValueException
	 *                when the property is null
	 */
	public IProperty putProperty(IProperty property) throws ValueException {
		if (property == null) {
			throw new ValueException("property");
		}

		synchronized (m_bag) {
			// The key comes from property.getName(). A null name makes Hashtable.put throw
			// NullPointerException.
			return (IProperty) m_bag.put(property.getName(), property);
		}
	}

	/**
	 * Checks whether the property bag contains the property with the given name.
	 * 
	 * @param propertyName
	 *            The name of the property to check for existence.
	 * @return The value whether the property with this name exists in the bag.
	 * @exception ValueException
	 *                when the propertyName is null
	 * 
	 */
	public boolean hasProperty(String propertyName) throws ValueException {
		if (propertyName == null) {
			throw new ValueException("propertyName");
		}

		synchronized (m_bag) {
			return m_bag.containsKey(propertyName);
		}
	}

	/**
	 * Gets array of all properties contained in the property bag.
	 * 
	 * @return The array of all properties contained in the property bag.
	 */
	public IProperty[] getAllProperties() {
		// Sizing and copying run under one lock, so the array matches the contents. It is a
		// snapshot that later puts and deletes do not change.
		synchronized (m_bag) {
			IProperty[] props = new IProperty[m_bag.size()];
			return (IProperty[]) m_bag.values().toArray(props);
		}
	}

	/**
	 * Returns the removed property, or null when no property had that name.
	 */
	public IProperty deleteProperty(String propertyName) throws ValueException {
		if (propertyName == null) {
			throw new ValueException("propertyName");
		}
		synchronized (m_bag) {
			return (IProperty) m_bag.remove(propertyName);
		}
	}

}
