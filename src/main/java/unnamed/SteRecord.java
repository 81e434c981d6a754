package unnamed;

import java.sql.Timestamp;

/**
 * One row of the table Ste: the summary of a tax declaration shown in the
 * start list (the declaration itself is kept in SteContents).
 */
final class SteRecord {

    /** Id of the declaration (the tax id of its tax data). */
    String steId;
    /** Name of the tax payer (NameST). */
    String name;
    /** First name of the tax payer (VornameST). */
    String firstName;
    /** Postal code (PLZ). */
    String zip;
    /** City (Ort). */
    String city;
    /** Tax community (Steuergemeinde). */
    String community;
    /** Tax year (SteuerJahr). */
    String taxYear;
    /** Type of the declaration (Type). */
    short type;
    Timestamp lastChangedOn;
    Timestamp createdOn;
    /** Whether the row is shown/selected in lists; not stored. */
    boolean visible = true;
}
