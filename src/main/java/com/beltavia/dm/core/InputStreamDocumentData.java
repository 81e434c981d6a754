package com.beltavia.dm.core;

import com.beltavia.dm.model.IPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ValueException;

/**
 * This class implements the document data contained in the input stream.
 * 
 */

public class InputStreamDocumentData extends AbstractDocumentData {

	private final static Logger LOGGER = Logger.getLogger(InputStreamDocumentData.class.getName());

	// ****************** private class members *****************

	/**
	 * The document data in memory.
	 */
	private byte m_data[];

	/**
	 * Read buffer size for copyStream: 64 KiB.
	 */
	private static final int BUFSIZE = 65536;

	// ************************ constructors *******************

	/***************************************************************************
	 * Constructor.
	 * 
	 * @param data
	 *            The input stream containing the document data.
	 * @param props
	 *            The document properties.
	 * @exception ValueException
	 *                when either stream or props are null
	 * @exception IOException
	 *                when reading from the stream raised an error
	 **************************************************************************/
	public InputStreamDocumentData(InputStream data, IPropertyBag props) throws IOException, ValueException {
		// The properties are checked first, so a null bag throws before the stream is read.
		super(props);
		if (data == null) {
			throw new ValueException("null input stream passed to constructor");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole stream is read into memory and closed here, so the document no longer depends
		// on the caller's stream.
		copyStream(data, baos);
		m_data = baos.toByteArray();
	}

	/***************************************************************************
	 * Constructor.
	 * 
	 * @param data
	 *            The input stream of the document.
	 * @param props
	 *            The document properties.
	 * @exception ValueException
	 *                when either stream or props are null
	 * @exception IOException
	 *                when reading from the stream raised an error
	 **************************************************************************/
	public InputStreamDocumentData(InputStream data, Collection props) throws IOException, ValueException {
		super(props);
		if (data == null) {
			throw new ValueException("null input stream passed to constructor");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		copyStream(data, baos);
		m_data = baos.toByteArray();
	}

	// ****************** Public methods *********************

	/***************************************************************************
	 * Returns the size of the cached document in bytes.
	 * 
	 * @return the size of the document cached in the memory
	 **************************************************************************/

	public int getDataSize() {
		return m_data.length;
	}

	/***************************************************************************
	 * Gets the data of the document as input stream. Always returns the cached document.
	 * 
	 * @return The data of the document as input stream.
	 **************************************************************************/
	public InputStream getInputStream() {
		// Every call gets a new stream over the same cached bytes, so the data can be read any
		// number of times.
		return new ByteArrayInputStream(m_data);
	}

	// **************************** utility methods *******************8

	/***************************************************************************
	 * Copies data from one stream to other.
	 * 
	 * @param is
	 *            input stream.
	 * @param os
	 *            output stream. Both streams are closed when finished.
	 * @exception IOException
	 *                when can not read or write.
	 * 
	 **************************************************************************/
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buf = new byte[BUFSIZE];
			int c;
			// Copies in chunks of up to BUFSIZE bytes until read reports no more data.
			while ((c = is.read(buf)) > 0) {
				os.write(buf, 0, c);
			}
			// The explicit flush lets a write error escape as IOException. Errors from close below
			// are only logged.
			os.flush();
		} finally {
			// Both streams are closed even when copying fails. A failure to close is logged, so it
			// never hides the copy's own exception.
			if (is != null) {
				// close the streams
				try {
					is.close();
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "could not close inputStream", e);
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "could not close outputStream", e);
				}
			}
		}
	}

}
