/*
 * Represents one row of location data that can be built from an XML element or from a SQL result
 * set, reading the same eight columns either way. Equality and hash code depend only on wgmdId.
 * buildXmlFileName builds the path of the module-specific XML source.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public class WGemeinde extends ListSorter {

	public static String BASE_NAME = "WGemeinde";
	/**
	 * Computed once when the class loads, so reassigning BASE_NAME afterwards does not change
	 * PREFIX.
	 */
	protected static String PREFIX = BASE_NAME + "_";

	private int wgmdId;
	private int vgmdId;
	private String plz;
	private String wgmdName;
	private String bfsNr;
	private String leiv;
	private int kreis;
	private int diff;

	public WGemeinde(Element e) {
		wgmdId = readXmlInt(e, "WGmdID");
		vgmdId = readXmlInt(e, "VGmdID");
		plz = readXmlString(e, "PLZ");
		wgmdName = readXmlString(e, "WGmdName");
		bfsNr = readXmlString(e, "BFSNr");
		leiv = readXmlString(e, "LEIV");
		kreis = readXmlInt(e, "Kreis");
		diff = readXmlInt(e, "diff");
	}

	public WGemeinde(ResultSet rs) throws SQLException {
		wgmdId = readInt(rs, "WGmdID");
		vgmdId = readInt(rs, "VGmdID");
		plz = readString(rs, "PLZ");
		wgmdName = readString(rs, "WGmdName");
		bfsNr = readString(rs, "BFSNr");
		leiv = readString(rs, "LEIV");
		kreis = readInt(rs, "Kreis");
		diff = readInt(rs, "diff");
	}

	@Override
	public int getWgmdId() {
		return wgmdId;
	}

	public int getVgmdId() {
		return vgmdId;
	}

	@Override
	public String getPlz() {
		return plz;
	}

	@Override
	public String getWgmdName() {
		return wgmdName;
	}

	/**
	 * @param bundlePath
	 * @param lang
	 * @return module specific xml file name
	 */
	public static String buildXmlFileName(String bundlePath, String lang) {
		// Plain concatenation, so bundlePath must end with its own separator: data/ with module
		// code X1 gives data/WGemeinde_X1.xml.
		String s = bundlePath;
		s += PREFIX;
		s += AppConfig.getInstance().getModuleCode();
		s += ".xml";
		return s;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof WGemeinde))
			return false;
		WGemeinde other = (WGemeinde) obj;
		// Two entries with the same wgmdId are equal even if every other field differs; hashCode
		// returns that id, so the two methods agree.
		if (getWgmdId() != other.getWgmdId())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return getWgmdId();
	}

	@Override
	public String toString() {
		return "WGemende: " + getPlz() + " - " + getWgmdName();
	}

}
