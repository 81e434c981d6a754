package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Leitet aus dem ResultSet von bzw. dem Emwf.xml-Dokument die Werte für die
 * Emwf-Berechnungen der Einkommenssteuer ab.
 */
public class EmwfDataSource extends ValueReader {

    /**
     * Holds one IndexedAmount per source row, in source order.
     */
    private ArrayList entries = new ArrayList();
    

    /**
     * Konstruktor für Datensätze aus Emwf.xml-Dokument
     *
     * @param sourceDoc constants document
     */
    public EmwfDataSource(Document sourceDoc) {

        // A null document leaves the list empty.
        if (sourceDoc == null) {
            return;
        }
        // Expects a dataroot element holding VDEmwf entries, each giving a build year and a
        // factor.
        Node root = sourceDoc.getElementsByTagName("dataroot").item(0);
        List elements = XmlUtil.getChildElements(root, "VDEmwf");
        Element element;

        for (int i=0; i<elements.size(); i++) {
            element = (Element) elements.get(i);
            int buildYear = readXmlInt(element, "BauJahr");
            double factor = readXmlDouble(element, "Factor");
            entries.add(new IndexedAmount(buildYear, factor));
        }
    }


    /**
     * Dataset constructor
     *
     * @param rset ResultSet
     * @throws SQLException
     */
    public EmwfDataSource(ResultSet rset) throws SQLException {

        if (rset == null) {
            return;
        }
        // Reads all remaining rows. The result set is not closed here.
        while (rset.next()) {
            int buildYear = readInt(rset, "BauJahr");
            // A null factor counts as zero.
            double factor = readBigDecimalOrZero(rset, "Factor").doubleValue();
            entries.add(new IndexedAmount(buildYear, factor));
        }
    }


    /**
     *  File name
     *
     * @param prefix file name prefix
     * @return Emwf xml file name
     */
    public static String getEmwfFileName(String prefix) {
        // A prefix of "x_" gives "x_Emwf.xml".
        return prefix + "Emwf.xml";
    }
}
