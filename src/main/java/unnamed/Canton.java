package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

/**
 * Stores the various parts of a Canton from the cantons configuration.
 */
public final class Canton extends ValueReader {

    /**
     * Both constructors fill the same three fields from KantonID, KantonBez and KantonName, one
     * from an XML element and one from the current row of a result set.
     */
    Canton(Element profileNode) {
        id = readXmlInt(profileNode, "KantonID");
        abbreviation = readXmlString(profileNode, "KantonBez");
        name = readXmlString(profileNode, "KantonName");
    }

    public Canton(ResultSet entriesList) throws SQLException {
        id = readInt(entriesList, "KantonID");
        abbreviation = readString(entriesList, "KantonBez");
        name = readString(entriesList, "KantonName");
    }

    /**
     * Contains the abbreviation for the canton.
     */
    private String abbreviation;

    /**
     * Contains the canton's id.
     */
    private int id;

    /**
     * Contains the name for the canton.
     */
    private String name;

    /**
     * Returns the abbreviation for the canton.
     *
     * @return The abbreviation of the canton.
     */
    public String getAbbreviation() {
        return abbreviation;
    }

    public int getId() {
        return id;
    }

    /**
     * Compute the XML document name from the abbreviation.
     *
     * @param abbreviation the canton name abbreviation
     *
     * @return an XML document file name
     */
    public static String cantonXmlFileName(String abbreviation) {
        // The abbreviation is put before a fixed suffix, so "ZH" gives "ZHKanton.xml"; a null
        // abbreviation gives "nullKanton.xml".
        return abbreviation + "Kanton.xml";
    }

}
