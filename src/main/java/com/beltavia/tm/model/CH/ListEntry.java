package com.beltavia.tm.model.CH;

public class ListEntry
{
    /** the id of the entry */
    private final int m_id;
    /** the descriptive text of the entry */
    private final String m_text;

/**
 * C'TOR
 * @param id
 * @param s
 */
    public ListEntry(int id, String s)
    {
        m_id = id;
        m_text = s;
    }

    /**
     * Returns the id
     * @return the Id
     */
    public int getId() {
            return m_id;
    }

    /**
     * Returns the text
     * @return the text
     */
    public String getText() {
            return m_text;
    }

    /**
     * Output looks like: ID: 3<TAB>Text: "abc".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ID: ");sb.append(m_id);
        sb.append("\tText: \"");sb.append(m_text);sb.append("\"");
        return sb.toString();
      }
}
