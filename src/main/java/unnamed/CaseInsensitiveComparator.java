/*
 * Orders strings with the JDK's case-insensitive comparator, so "abc" and "ABC" compare equal.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders strings alphabetically, ignoring case.
 */
class CaseInsensitiveComparator implements Comparator<String> {

    public int compare(String a, String b) {
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
