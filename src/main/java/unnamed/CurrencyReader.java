/*
 * Builds one currency object from an XML element by reading five child fields as text,
 * whole-number and decimal values.
 */
package unnamed;

import com.beltavia.tm.model.CH.Waehrung;

import org.w3c.dom.Element;

/**
 * Helper class reading a single currency from XML.
 */
final class CurrencyReader extends ValueReader {

	public Waehrung parseCurrency( Element node ) {
		String isoCode = readXmlString( node, "Whrg" );
		String name = readXmlString( node, "Land" );
		String currency = readXmlString( node, "Name" );
		int base = readXmlInt( node, "Pro" );
		double rate = readXmlDouble( node, "Kurs" );
		// The constructor takes the text read from "Name" before the text read from "Land", and
		// the rate before the base.
		return new Waehrung( isoCode, currency, name, rate, base );
	}
	
}
