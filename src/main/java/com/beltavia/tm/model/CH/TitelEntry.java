package com.beltavia.tm.model.CH;

/**
 * An immutable title record. The sub fund name may be null.
 */
public class TitelEntry
{
    /** the db-generated primary key */
    private final int m_id;
    /** the titles full name */
    private final String m_bezeichnung;
    /** the short name */
    private final String m_kurBez;
    /** the name of the sub fonds (can be null) */
    private final String m_subFonds;
    /** the place of publication */
    private final String m_ort;

    /**
     * C'TOR
     * @param id
     * @param bezeichnung
     * @param kurBez
     * @param subFonds
     * @param s
     */
    public TitelEntry(int id, String bezeichnung,
        String kurBez, String subFonds, String s)
    {
        m_id = id;
        m_bezeichnung = bezeichnung;
        m_kurBez = kurBez;
        m_subFonds = subFonds;
        m_ort = s;
    }

    /**
     * Returns the PK
     * @return the PK
     */
    public int getId()
    {
        return m_id;
    }

    /**
     * Returns the Bezeichnung
     * @return A String representing the Bezeichnung
     */
    public String getBezeichnung()
    {
        return m_bezeichnung;
    }

    /**
     * Returns the KurBez
     * @return A String representing the KurBez
     */
    public String getKurBez()
    {
        return m_kurBez;
    }

    /**
     * Returns the subfonds name
     * @return A String representing the subfonds name
     */
    public String getSubFonds()
    {
        return m_subFonds;
    }

    /**
     * Returns the place
     * @return A String representing the place
     */
    public String getOrt()
    {
        return m_ort;
    }

    /**
     * Returns a string which representing the titles short "name"
     * or even name, in case of sub fonds
     * @return A String representing the title or its sub fonds
     */
    public String getTitelString()
    {
        // The short name always comes first. The sub fund is added on its own line only when it is
        // non-null. Example: "ABC" with sub fund "X" gives "ABC\nX", while a null short name
        // appears as "null".
        StringBuffer sb = new StringBuffer();
        sb.append(getKurBez());
        if (getSubFonds() != null) {
            sb.append("\n");
            sb.append(getSubFonds());
        }
        return sb.toString();
    }

    /**
     * String representation
     * @return A String representing this TitelEntry
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ID: ");sb.append(getId());
        sb.append("\tBez: \"");sb.append(getBezeichnung());sb.append("\"");
        sb.append("\tKBez: \"");sb.append(getKurBez());sb.append("\"");
        sb.append("\tSF: \"");sb.append(getSubFonds());sb.append("\"");
        sb.append("\tOrt: \"");sb.append(getOrt());sb.append("\"");
        return sb.toString();
    }
}
