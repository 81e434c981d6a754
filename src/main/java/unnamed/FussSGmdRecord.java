/*
 * Record type for the Fuss_SGmd table, built through RecordBase from an XML element or a JDBC row
 * with the same four column names. buildFileName joins plz, the table prefix, the date and ".xml":
 * plz "A" and date "B" give "AFuss_SGmd_B.xml".
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public final class FussSGmdRecord extends RecordBase {
  public static String tableName = "Fuss_SGmd";

  protected static String tablePrefix = "Fuss_SGmd_";

  public FussSGmdRecord(Element el) {
    super(el, "FussSGmdID", "SGmdID", "FussTypID", "Steuerfuss");
  }

  public FussSGmdRecord(ResultSet rs) throws SQLException {
    super(rs, "FussSGmdID", "SGmdID", "FussTypID", "Steuerfuss");
  }


  public int getId() {
    return getPrimaryId();
  }

  public static String buildFileName(String plz, String date) {
    return plz + tablePrefix + date + ".xml";
  }
}
