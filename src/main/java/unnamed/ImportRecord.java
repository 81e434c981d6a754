package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of a form in a data file of the older (Visual Basic) program
 * (see {@link ArchiveFile}): its values by code, e.g. <code>A001</code>,
 * <code>N007</code>, <code>R1001</code>, <code>D001</code>.
 * <p>
 * A code is a type letter (A, N, R, D, X) and a number; such a value is a
 * {@link NamedValue} of that type. A value whose text holds the table
 * separator <code>&#166;</code> is a table ({@link StringTable}). Codes are
 * compared without regard to case.
 */
public class ImportRecord {

    /** The texts of the values by upper-case code, in file order. */
    private final Map texts = new LinkedHashMap();

    /** The values built from the texts, by upper-case code. */
    private final Map values = new LinkedHashMap();

    /**
     * Adds a value read from the file; a later value of the same code
     * replaces the earlier one.
     */
    void put(String code, String text) {
        // Codes are stored in upper case, so "a001" and "A001" are the same entry.
        String key = code.toUpperCase();
        texts.put(key, text);
        NamedValue value = null;
        // The table check comes first: a code such as A001 whose text holds the separator becomes
        // a table. If the table cannot be parsed, only the text is kept.
        if (text.indexOf('\u00a6') >= 0) {
            StringTable table = new StringTable(key);
            if (table.parseStringData(text)) {
                value = table;
            }
        } else if (key.length() > 1 && "ANRDX".indexOf(key.charAt(0)) >= 0) {
            try {
                // Lone letters are excluded by the length check. A rest that is not a number, such
                // as "AB1", leaves the code as text only.
                int counter = Integer.parseInt(key.substring(1));
                // The type is the letter's position in "ANRDX", from A=0 to X=4. For example,
                // "R1001" gives type 2 and counter 1001.
                value = new NamedValue("ANRDX".indexOf(key.charAt(0)), counter, text);
            } catch (NumberFormatException e) {
                // not a value code: kept as text only
            }
        }
        if (value != null) {
            values.put(key, value);
        } else {
            // Removing the entry keeps a value built from an earlier text of the same code from
            // outliving the new text.
            values.remove(key);
        }
    }

    /**
     * @return the value of the code (a {@link StringTable} for a table), or
     *         null if the record has none
     */
    public NamedValue get(String code) {
        return (NamedValue) values.get(code.toUpperCase());
    }

    /**
     * @return the text of the value of the code, or null if the record has none
     */
    public String getValue(String code) {
        return (String) texts.get(code.toUpperCase());
    }

    /**
     * @return true if the record has a value of the code
     */
    public boolean has(String code) {
        // This goes by the texts, so it is also true for codes that have no built value, where get
        // returns null.
        return texts.containsKey(code.toUpperCase());
    }

    /**
     * Releases the values.
     */
    void clear() {
        for (Iterator it = values.values().iterator(); it.hasNext();) {
            ((NamedValue) it.next()).clear();
        }
        values.clear();
        texts.clear();
    }
}
