/*
 * Helpers for subclasses that read typed values from JDBC result columns or XML child elements,
 * turning some missing or unparsable input into defaults.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public abstract class ValueReader {
	
	protected String readString(ResultSet result, String fieldName) throws SQLException {
		// SQL NULL becomes an empty string. Other values are trimmed.
		String ret = result.getString(fieldName);
		if (ret == null) {
			return "";
		}
		else {
			return ret.trim();
		}
	}
	
	protected String readXmlString(Element element, String fieldName) {
		return XmlUtil.getChildValue(element, fieldName);
	}
	
	protected int readInt(ResultSet result, String fieldName) throws SQLException {
		// JDBC getInt returns 0 for SQL NULL, so NULL and a stored 0 look the same.
		return result.getInt(fieldName);
	}
	
	protected int readXmlInt(Element element, String fieldName) {
		try {
			// Unparsable text yields 0, which looks the same as a stored 0.
			return Integer.parseInt(XmlUtil.getChildValue(element, fieldName));
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}
	
	protected double readDouble(ResultSet result, String fieldName) throws SQLException {
		return result.getDouble(fieldName);
	}
	
	protected double readXmlDouble(Element element, String fieldName) {
		try {
			return Double.parseDouble(XmlUtil.getChildValue(element, fieldName));
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}
	
	protected BigDecimal readBigDecimal(ResultSet result, String fieldName) throws SQLException {
		return result.getBigDecimal(fieldName);
	}
	
	/**
	 * SQL NULL becomes BigDecimal zero instead of null.
	 */
	protected BigDecimal readBigDecimalOrZero(ResultSet result, String fieldName) throws SQLException {
		BigDecimal ret = this.readBigDecimal(result, fieldName);
		if (ret == null) {
			return new BigDecimal(0);
		}
		else {
			return ret;
		}
	}
	
	protected Date readDate(ResultSet result, String fieldName) throws SQLException {
		return result.getDate(fieldName);
	}
	
	protected Date readXmlDate(Element element, String fieldName) {
		try {
			// Expects day, month and four-digit year separated by dots. A new formatter is made on
			// each call, so no formatter state is shared, and unparsable text returns null.
			return new SimpleDateFormat("dd.MM.yyyy").parse(
					XmlUtil.getChildValue(element, fieldName));
		}
		catch (ParseException e) {
			return null;
		}
	}
	
}
