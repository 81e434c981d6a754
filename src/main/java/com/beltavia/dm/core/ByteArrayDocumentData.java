package com.beltavia.dm.core;

import com.beltavia.dm.model.IPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;

import unnamed.ValueException;

/**
 * This class implements the document data held in a byte array.
 * 
 */
public class ByteArrayDocumentData extends AbstractDocumentData {
	// ****************** private class members *****************

	/**
	 * The document data.
	 */
	private byte[] m_data;

	// ************************ constructors *******************

	/***************************************************************************
	 * Constructor.
	 * 
	 * @param data
	 *            The data of the document.
	 * @param props
	 *            The document properties.
	 * @exception ValueException
	 *                when data or props are null
	 **************************************************************************/
	public ByteArrayDocumentData(byte[] data, IPropertyBag props) throws ValueException {
		super(props);
		if (data == null) {
			throw new ValueException("null array passed to constructor");
		}
		m_data = new byte[data.length];
		System.arraycopy(data, 0, m_data, 0, m_data.length);
	}

	/***************************************************************************
	 * Constructor.
	 * 
	 * @param data
	 *            The data of the document.
	 * @param props
	 *            The document properties.
	 * @exception ValueException
	 *                when data or props are null
	 **************************************************************************/
	public ByteArrayDocumentData(byte[] data, Collection props) throws ValueException {
		super(props);
		if (data == null) {
			throw new ValueException("null array passed to constructor");
		}
		m_data = new byte[data.length];
		System.arraycopy(data, 0, m_data, 0, m_data.length);
	}

	// ****************** Public methods *********************

	/***************************************************************************
	 * Returns the size of the document data in bytes.
	 * 
	 * @return The size of the document data in bytes.
	 **************************************************************************/
	public int getDataSize() {
		return m_data.length;
	}

	/***************************************************************************
	 * Gets the data of the document as input stream.
	 * 
	 * @return The data of the document as input stream.
	 **************************************************************************/
	public InputStream getInputStream() {
		return new ByteArrayInputStream(m_data);
	}
}
