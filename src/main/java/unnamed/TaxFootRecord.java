package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public final class TaxFootRecord extends RecordBase {

    public static String FILE_NAME_PREFIX = "Fuss_VGmd";
    protected static String fileNameBase = "Fuss_VGmd_";

    /**
     * Constructor
     *
     * @param element XML-Element
     */
    public TaxFootRecord(Element element) {
        // Both constructors pass the same four names, so XML elements and database rows map alike.
        super(element, "FussVGmdID", "VGmdID", "FussTypID", "Steuerfuss");
    }


    /**
     * Constructor
     *
     * @param rset Database resultset
     * @throws java.sql.SQLException
     */
    public TaxFootRecord(ResultSet rset) throws SQLException {
        super(rset, "FussVGmdID", "VGmdID", "FussTypID", "Steuerfuss");
    }


    public int getId() {
        return getRecordId();
    }


    /**
     * Hilfsmethode zum einheitlichen Zusammenbau der Basis-Fusstabellen-
     * datei aus dem bfs-Kennzeichen und dem Dateinamenprefix
     *
     * @param prefix Dateinamenprefix
     * @param kzBfs Bfs-Kennzeichen
     * @return Fusstabellendateiname
     */
    public static String buildFileName(String prefix, String kzBfs) {
        // Prefix "P" with kzBfs "12" gives "PFuss_VGmd_12.xml", since fileNameBase supplies the
        // separating underscore.
        StringBuffer strBuf = new StringBuffer(prefix + fileNameBase).append(kzBfs);
        return strBuf.append(".xml").toString();
    }
}
