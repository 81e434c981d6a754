/*
 * Record of one municipality with SGmdID, KantonID and SGmdName. It is filled either from an XML
 * element or from a database result row, reading the same three field names in both cases. getId
 * and getLabel expose the id and the name through the ListSorter overrides, and the short name is
 * always empty.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public class Municipality extends ListSorter {
    private int SGmdID;
    private int KantonID;
    private String SGmdName;

    public Municipality(Element element) {
        this.SGmdID = readXmlInt(element, "SGmdID");
        this.KantonID = readXmlInt(element, "KantonID");
        this.SGmdName = readXmlString(element, "SGmdName");
    }

    public Municipality(ResultSet rs) throws SQLException {
        this.SGmdID = readInt(rs, "SGmdID");
        this.KantonID = readInt(rs, "KantonID");
        this.SGmdName = readString(rs, "SGmdName");
    }

    @Override
    public int getId() {
        return this.SGmdID;
    }

    public int getKantonId() {
        return this.KantonID;
    }

    @Override
    public String getLabel() {
        return this.SGmdName;
    }

    @Override
    public String getShortName() {
        return "";
    }

    /**
     * Joins the prefix, SGemeinde_, the id and .xml; for example prefix data/ and id 12 give
     * data/SGemeinde_12.xml.
     */
    public static String buildFileName(String prefix, String id) {
        String withType = prefix + "SGemeinde_";
        String withId = withType + id;
        return withId + ".xml";
    }
}
