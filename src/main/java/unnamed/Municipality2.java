/*
 * Holds one municipality record, read either from an XML element or from a database row with the
 * same column names. The one exception is the rental value factor, which the row reads from a
 * different column. Identity rests on the numeric id alone: equals and hashCode compare only it,
 * so two records with different names but the same id are equal. fileName builds the path of the
 * locale-specific XML file for these records.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public final class Municipality2 extends ListSorter {
	public static String ELEMENT_NAME = "VGemeinde";
	protected static String ELEMENT_PREFIX = ELEMENT_NAME + "_";
	
	// Basic parameters
	private int id;
	private int bezirkId;
	private String address1;
	private String address2;
	private String street;
	private String postalCode;
	private String municipalityName;
	private String bfsNumber;
	private int fristNatId;
	private int fristJurId;
	private int prRegion;
	private int municipalityNumber;
	private double rentalValueFactor;
	
	public Municipality2(Element node) {
		this.id = readXmlInt(node, "VGmdID");
		this.bezirkId = readXmlInt(node, "BezirkID");
		this.address1 = readXmlString(node, "Anschrift1");
		this.address2 = readXmlString(node, "Anschrift2");
		this.street = readXmlString(node, "Strasse");
		this.postalCode = readXmlString(node, "PLZ");
		this.municipalityName = readXmlString(node, "GmdName");
		this.bfsNumber = readXmlString(node, "BFSNr");
		this.fristNatId = readXmlInt(node, "FristNatID");
		this.fristJurId = readXmlInt(node, "FristJurID");
		this.prRegion = readXmlInt(node, "PrRegion");
		this.municipalityNumber = readXmlInt(node, "GmdNummer");
		this.rentalValueFactor = readXmlDouble(node, "EmwGmdF");
	}
	
	public Municipality2(ResultSet dbrs) throws SQLException {
		this.id = readInt(dbrs, "VGmdID");
		this.bezirkId = readInt(dbrs, "BezirkID");
		this.address1 = readString(dbrs, "Anschrift1");
		this.address2 = readString(dbrs, "Anschrift2");
		this.street = readString(dbrs, "Strasse");
		this.postalCode = readString(dbrs, "PLZ");
		this.municipalityName = readString(dbrs, "GmdName");
		this.bfsNumber = readString(dbrs, "BFSNr");
		this.fristNatId = readInt(dbrs, "FristNatID");
		this.fristJurId = readInt(dbrs, "FristJurID");
		this.prRegion = readInt(dbrs, "PrRegion");
		this.municipalityNumber = readInt(dbrs, "GmdNummer");
		// Read as a BigDecimal and converted to double, so any precision beyond double is lost.
		this.rentalValueFactor = readBigDecimalOrZero(dbrs, "EigenMietwertGmdFactor").doubleValue();
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public String getPostalCode() {
		return postalCode;
	}
	
	@Override
	public String getName() {
		return municipalityName;
	}

	public String getBfsNumber() {
		return bfsNumber;
	}
	
	/**
	 * The directory is appended as is, so it must end with a separator; e.g. "data/" and "de" give
	 * "data/VGemeinde_de.xml".
	 */
	public static String fileName(String directory, String locale) {
		StringBuffer buf = new StringBuffer(directory);
		buf.append(ELEMENT_PREFIX);
		buf.append(locale).append(".xml");
		return buf.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Municipality2)) {
			return false;
		}

		Municipality2 that = (Municipality2)obj;
		if (getId() != that.getId()) {
			return false;
		}
		return true;
	}

	/**
	 * Consistent with equals, which compares only the id.
	 */
	@Override
	public int hashCode() {
		return getId();
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer("VGemende: ");
		buf.append(getPostalCode()).append(" - ");
		buf.append(getName());
		return buf.toString();
	}

}
