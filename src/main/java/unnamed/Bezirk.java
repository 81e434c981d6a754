/*
 * Holds one record with an id, a canton id and a name. It is read either from an XML element or
 * from a JDBC result row, using the same tag and column names.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public final class Bezirk extends ValueReader {
	protected static String xmlFileName = "Bezirk.xml";
	public static String typeName = "Bezirk";

	Bezirk(Element elem) {
		this.id = readXmlInt(elem, "BezirkID");
		this.cantonId = readXmlInt(elem, "KantonID");
		this.name = readXmlString(elem, "BezirkName");
	}

	public Bezirk(ResultSet rs) throws SQLException {
		this.id = readInt(rs, "BezirkID");
		this.cantonId = readInt(rs, "KantonID");
		this.name = readString(rs, "BezirkName");
	}

	public int getId() {
		return this.id;
	}

	public int getCantonId() {
		return this.cantonId;
	}

	/**
	 * Joins with no separator, so a base of "data/" gives "data/Bezirk.xml".
	 */
	public static String appendFileName(String base) {
		return base + xmlFileName;
	}

	private int id;
	private int cantonId;
	private String name;
}
