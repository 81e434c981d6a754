package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public final class FussType extends ValueReader {
	/**
	 * ctor for xml-file.
	 */
	FussType(Element feeElementP) {
		// The XML uses the tags FussTypID and FussBez, while the result set uses FussTypeID and
		// FussTypeBez; the names differ on purpose.
		fussTypeId = readXmlInt(feeElementP, "FussTypID");
		description = readXmlString(feeElementP, "FussBez");
	}
	
	/**
	 * ctor.
	 * @param rs result set positioned on the row to read
	 */
	public FussType(ResultSet rs) throws SQLException {
		fussTypeId = readInt(rs, "FussTypeID");
		description = readString(rs, "FussTypeBez");
	}
		
  /**
   * Return the fee type ID.
   * 
   * @return id
   */
  public int getId() {
    return fussTypeId;
  }

	public static String appendSuffix(String sourceP ) {
		// No separator is inserted, so "data/" gives "data/Fuss_Typ.xml" but "data" gives
		// "dataFuss_Typ.xml".
		return sourceP + xmlFileName;
	}
	
	private int fussTypeId;
  private String description;

  
  static String baseName = "Fuss_Typ";
  
  private static String xmlFileName = "Fuss_Typ.xml";

}
