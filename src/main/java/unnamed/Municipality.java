package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

public class Municipality extends ListSorter {
    private int SGmdID;
    private int KantonID;
    private String SGmdName;

    public Municipality(Element element) {
        this.SGmdID = getInt(element, "SGmdID");
        this.KantonID = getInt(element, "KantonID");
        this.SGmdName = getString(element, "SGmdName");
    }

    public Municipality(ResultSet rs) throws SQLException {
        this.SGmdID = getInt(rs, "SGmdID");
        this.KantonID = getInt(rs, "KantonID");
        this.SGmdName = getString(rs, "SGmdName");
    }

    @Override
    public int getId() {
        return this.SGmdID;
    }

    @Override
    public String getLabel() {
        return this.SGmdName;
    }

    @Override
    public String getShortName() {
        return "";
    }

    public static String buildFileName(String prefix, String id) {
        String withType = prefix + "SGemeinde_";
        String withId = withType + id;
        return withId + ".xml";
    }
}
