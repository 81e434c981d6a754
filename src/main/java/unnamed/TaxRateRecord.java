/*
 * Record built from an XML element or a JDBC row using the same four field names; buildFileName
 * appends prefix, id and ".xml" without adding a separator, so "dir/" and "42" give
 * "dir/Fuss_KGmd_42.xml".
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public class TaxRateRecord extends RecordBase {

	public static String fileName="Fuss_KGmd";
	protected static String filePrefix="Fuss_KGmd_";

	public TaxRateRecord(Element element) {
		super(element, "FussKGmdID", "KGmdID", "FussTypID", "Steuerfuss");
	}
	
	public TaxRateRecord(ResultSet rs) throws SQLException {
		super(rs, "FussKGmdID", "KGmdID", "FussTypID", "Steuerfuss");
	}

	public int getRecordId() {
		return super.getRecordId();
	}

	public static String buildFileName(String path, String municipalityId) {
		String name=path+filePrefix+municipalityId;
		return name+".xml";
	}
}
