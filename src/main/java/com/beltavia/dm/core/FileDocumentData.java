package com.beltavia.dm.core;

import com.beltavia.dm.model.IPropertyBag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.ValueException;

/**
 * This class implements the document data contained in the file.
 * 
 */
public class FileDocumentData extends AbstractDocumentData {
	// ****************** private class members *****************

	/**
	 * The documents file.
	 */
	private File m_file;

	// ************************ constructors *******************

	/***************************************************************************
	 * Constructor.
	 * 
	 * @param file
	 *            The file of the document.
	 * @param props
	 *            The document properties.
	 * @exception ValueException
	 *                when file or props are null
	 **************************************************************************/
	public FileDocumentData(File file, IPropertyBag props) throws ValueException {
		super(props);
		if (file == null) {
			throw new ValueException("null file passed to constructor");
		}
		// Only the absolute path is kept. The file is not opened or checked here, so size and
		// content are read on access and follow later changes on disk.
		m_file = new File(file.getAbsolutePath());
	}

	// ****************** Public methods *********************

	/***************************************************************************
	 * Returns the size of the file document data in bytes.
	 * 
	 * @return The size of the file document data in bytes.
	 **************************************************************************/
	public int getDataSize() {
		// Reads the current length on each call. File.length returns 0 when the file does not
		// exist.
		return (int) m_file.length();
	}

	/***************************************************************************
	 * Gets the data of the document as a FileInputStream.
	 * 
	 * @return The data of the document as input stream. Returns null when the file cannot be found.
	 **************************************************************************/
	public InputStream getInputStream() {
		try {
			// Each call opens a new stream, which the caller must close.
			return new FileInputStream(m_file);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
