package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * A deadline authority record, read from an XML element or a database row.
 */
public final class DeadlineAuthority extends ValueReader {
    /**
     * The ID of this <code>DeadlineAuthority</code>.
     */
    private int authorityId;

    /**
     * The canton in which this <code>DeadlineAuthority</code> is located.
     */
    private int cantonId;

    /**
     * The address 1 of the authority.
     */
    private String address1;

    /**
     * The address 2 of the authority.
     */
    private String address2;

    /**
     * The street of the authority.
     */
    private String street;

    /**
     * The postal code of this authority.
     */
    private String postalCode;

    /**
     * The name of this authority.
     */
    private String authorityName;

    /**
     * The deadline for this given authority.
     */
    private Date deadline;

    /**
     * The deadline description of the authority.
     */
    private String description;

    /**
     * The phone number of the authority.
     */
    private String phone;

    /**
     * Creates a new instance of <code>DeadlineAuthority</code> loaded
     * from the given XML element.
     *
     * @param e the XML element holding the deadline authority data
     */
    public DeadlineAuthority(Element e) {
        super();

        // Both constructors read the same field names; keep them in sync when a field is added.
        authorityId = readXmlInt(e, "FristBeID");
        cantonId = readXmlInt(e, "KantonID");

        address1 = readXmlString(e, "FAnschrift1");
        address2 = readXmlString(e, "FAnschrift2");
        street = readXmlString(e, "FStrasse");
        postalCode = readXmlString(e, "FPLZ");
        authorityName = readXmlString(e, "FristName");
        deadline = readXmlDate(e, "Frist");
        description = readXmlString(e, "FristBez");
        phone = readXmlString(e, "TelNr");
    }

    /**
     * Creates a new instance of <code>DeadlineAuthority</code> loaded
     * from the given <code>ResultSet</code> row.
     *
     * @param rs the result set holding the deadline authority data
     * @throws SQLException if a database exception occurs
     */
    public DeadlineAuthority(ResultSet rs) throws SQLException {
        super();

        // Same field names as the XML constructor, read from the current row of the result set.
        authorityId = readInt(rs, "FristBeID");
        cantonId = readInt(rs, "KantonID");

        address1 = readString(rs, "FAnschrift1");
        address2 = readString(rs, "FAnschrift2");
        street = readString(rs, "FStrasse");
        postalCode = readString(rs, "FPLZ");
        authorityName = readString(rs, "FristName");
        deadline = readDate(rs, "Frist");
        description = readString(rs, "FristBez");
        phone = readString(rs, "TelNr");
    }

    /**
     * Returns the ID of this <code>DeadlineAuthority</code>.
     *
     * @return the ID of this <code>DeadlineAuthority</code>
     */
    public int getAuthorityId() {
        return authorityId;
    }

    /**
     * Returns the file name for the authorities of the given year.
     *
     * @param dir  the directory prefix
     * @param year the year appended to the name
     * @return the file name
     */
    public static String buildFileName(String dir, String year) {
        // dir is concatenated without a separator, so it must end with one. For example, dir
        // "out/" and year "N" give "out/FristBehoerde_N.xml".
        String filename = dir + "FristBehoerde_";

        filename += year;

        return filename + ".xml";
    }
}
