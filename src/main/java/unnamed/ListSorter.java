package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * An entry of the municipality lists of the tax-rate data (SGemeinde, VGemeinde, KGemeinde,
 * WGemeinde), and the sorting of these lists for the choosers.
 * <p>
 * Each list names the number, the name and the postal code of its entries its own way
 * (getId, getMunicipalityId or getWgmdId; getName, getLabel, getMunicipalityName or getWgmdName;
 * getPostalCode or getPlz). Here each of these names hands on to the next one of its kind, so
 * that whichever one an entry type overrides answers for all of them.
 */
public abstract class ListSorter extends ValueReader {

    public int getId() {
        return getMunicipalityId();
    }

    public int getMunicipalityId() {
        return getWgmdId();
    }

    public int getWgmdId() {
        return getId();
    }

    public String getName() {
        return getLabel();
    }

    public String getLabel() {
        return getMunicipalityName();
    }

    public String getMunicipalityName() {
        return getWgmdName();
    }

    public String getWgmdName() {
        return getName();
    }

    /**
     * @return the postal code of the entry, which is the key of the postal-code chooser
     */
    public String getKey() {
        return getPostalCode();
    }

    public String getPostalCode() {
        return getPlz();
    }

    /**
     * @return the postal code; empty for lists without postal codes
     */
    public String getPlz() {
        return "";
    }

    public String getDescription() {
        return getShortName();
    }

    /**
     * @return a short description; empty where the list has none
     */
    public String getShortName() {
        return "";
    }

    /**
     * The entry as the object of the first (postal code) chooser of a pair.
     */
    public Object getFirstValue() {
        return this;
    }

    /**
     * The entry as the object of the second (place) chooser of a pair.
     */
    public Object getSecondValue() {
        return this;
    }

    /**
     * Tells whether the entry has the given postal code and place name.
     *
     * @param postalCode the postal code
     * @param name the place
     * @return true if both match
     */
    public boolean matches(String postalCode, String name) {
        return getKey().trim().equals(postalCode.trim())
                && getName().trim().equalsIgnoreCase(name.trim());
    }

    /**
     * Sorts the entries of a list.
     *
     * @param entries the entries by id
     * @param byName true for the order of the place names, false for the order of the postal
     *            codes (the place names then)
     * @return the sorted entries
     */
    public static ArrayList sort(HashMap entries, final boolean byName) {
        ArrayList sorted = new ArrayList(entries.values());
        final Collator collator = Collator.getInstance();
        Collections.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2) {
                ListSorter e1 = (ListSorter) o1;
                ListSorter e2 = (ListSorter) o2;
                int result = 0;
                if (!byName) {
                    result = e1.getKey().compareTo(e2.getKey());
                }
                if (result == 0) {
                    result = collator.compare(e1.getName(), e2.getName());
                }
                return result;
            }
        });
        return sorted;
    }
}
