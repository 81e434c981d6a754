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
		this.id = getInt(node, "VGmdID");
		this.bezirkId = getInt(node, "BezirkID");
		this.address1 = getString(node, "Anschrift1");
		this.address2 = getString(node, "Anschrift2");
		this.street = getString(node, "Strasse");
		this.postalCode = getString(node, "PLZ");
		this.municipalityName = getString(node, "GmdName");
		this.bfsNumber = getString(node, "BFSNr");
		this.fristNatId = getInt(node, "FristNatID");
		this.fristJurId = getInt(node, "FristJurID");
		this.prRegion = getInt(node, "PrRegion");
		this.municipalityNumber = getInt(node, "GmdNummer");
		this.rentalValueFactor = getDouble(node, "EmwGmdF");
	}
	
	public Municipality2(ResultSet dbrs) throws SQLException {
		this.id = getInt(dbrs, "VGmdID");
		this.bezirkId = getInt(dbrs, "BezirkID");
		this.address1 = getString(dbrs, "Anschrift1");
		this.address2 = getString(dbrs, "Anschrift2");
		this.street = getString(dbrs, "Strasse");
		this.postalCode = getString(dbrs, "PLZ");
		this.municipalityName = getString(dbrs, "GmdName");
		this.bfsNumber = getString(dbrs, "BFSNr");
		this.fristNatId = getInt(dbrs, "FristNatID");
		this.fristJurId = getInt(dbrs, "FristJurID");
		this.prRegion = getInt(dbrs, "PrRegion");
		this.municipalityNumber = getInt(dbrs, "GmdNummer");
		this.rentalValueFactor = getDouble(dbrs, "EigenMietwertGmdFactor").doubleValue();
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
