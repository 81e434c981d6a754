package com.beltavia.dm.core;

import com.beltavia.dm.model.IDocumentData;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.util.Collection;
import java.util.Iterator;

import unnamed.ValueException;

/**
 * Abstract class for all implementations of the IDocumentData.
 * 
 */
public abstract class AbstractDocumentData implements IDocumentData {

	// ****************** private class members *****************

	/**
	 * A collection of document properties.
	 */
	private PropertyBag m_docProperties;

	// ************************ constructors *******************

	/***************************************************************************
	 * Constructor. Initializes the properties.
	 * 
	 * @param properties
	 *            The collection of the properties.
	 * @exception ValueException
	 *                when properties is null
	 **************************************************************************/
	public AbstractDocumentData(IPropertyBag properties) throws ValueException {
		if (properties == null) {
			throw new ValueException("Document properties should not be null");
		}
		// The properties are copied into a new bag, so later puts or deletes on the caller's bag
		// do not reach this document. The property objects themselves are shared.
		m_docProperties = new PropertyBag();
		IProperty[] props = properties.getAllProperties();
		for (int i = 0; i < props.length; i++) {
			m_docProperties.putProperty(props[i]);
		}
	}

	/***************************************************************************
	 * Constructor. Initializes the properties.
	 * 
	 * @param properties
	 *            The collection of the properties.
	 * @exception ValueException
	 *                when properties is null
	 **************************************************************************/
	public AbstractDocumentData(Collection properties) throws ValueException {
		if (properties == null) {
			throw new ValueException("Document properties should not be null");
		}
		m_docProperties = new PropertyBag();
		for (Iterator i = properties.iterator(); i.hasNext();) {
			Object o = i.next();
			// A null element also fails this check and gets the same exception. The object is then
			// never built, so properties added before the bad element are not kept anywhere.
			if (!(o instanceof IProperty)) {
				throw new ValueException("Elements of the property collection should "
						+ "implement IProperty interface");
			}
			// A later element with the same name replaces an earlier one, since the bag is keyed
			// by name.
			m_docProperties.putProperty((IProperty) o);
		}
	}

	// ****************** Public methods *********************

	/***************************************************************************
	 * The method returns the internal property collection of the document
	 * data.
	 * 
	 * @return The internal property collection of the document data.
	 **************************************************************************/
	public IPropertyBag getDocumentProperties() {
		// Returns the bag itself, not a copy, so changes made through it show up in this document.
		return m_docProperties;
	}

	/***************************************************************************
	 * Puts to the document data the property with the given name.
	 * 
	 * @param property
	 *            with the key value.
	 * @exception ValueException
	 *                when the property is null.
	 **************************************************************************/
	public void putProperty(IProperty property) throws ValueException {
		// A property whose name is already present replaces the old one. A null property throws
		// ValueException.
		m_docProperties.putProperty(property);
	}

	/***************************************************************************
	 * Reads the property with the given name from the document data. Returns
	 * the property - if the property doesnt exist the method returns null;
	 * 
	 * @param propertyName
	 * @return The property from the document.
	 * @throws ValueException
	 *             when property name is null.
	 **************************************************************************/
	public IProperty getProperty(String propertyName) throws ValueException {
		// Returns null for an unknown name. A null name throws ValueException.
		return m_docProperties.getProperty(propertyName);
	}
}
