package com.beltavia.tm.model.CH;

import java.util.Date;

/**
 * This class contains "nifty" functionalities
 * for access to "Kursliste" data
 */
public final class KLUtil
{
    /**
     * C'TOR: Not implemented...
     * @throws InstantiationException
     */
    private KLUtil() throws InstantiationException
    {
        // Throwing here makes even a reflective instantiation of this utility class fail.
        throw new InstantiationException("Attempt to instantiate KLUtil class");
    }

    /**
     * Explores if the given String is a valor number or not.
     * @param s The String to proof.
     * @return true if it is a valor number or false if not.
     */
    public static boolean isValorNumber(String s)
    {
        // A null argument throws a NullPointerException here.
        char[] chars = s.toCharArray();
        if (chars.length == 0)
        {
            return false;
        }
        for (int i = 0; i < chars.length; i++)
        {
            // Only letters disqualify the string. Digits, punctuation and spaces pass, so
            // "612.345" and "1 2" both return true, while "" returns false.
            if (Character.isLetter(chars[i]))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Returns an array of Strings, a string to use in a query.
     * The criteria is split at every punctuation and whitespace character.<br>
     * Example: "612.345,678" -&gt; [0] = 612, [1] = 345, [2] = 678<br>
     * @param criteria
     * @return an array of Strings, a string to use in a query (and may be empty)
     */
    public static String[] getValorCriteria(final String criteria)
    {
        // Each punctuation or whitespace character splits the string, and trailing empty parts are
        // dropped. Example: "1, 2" gives ["1", "", "2"], ".5" gives ["", "5"], and "..." gives an
        // empty array.
        return criteria.split("[\\p{Punct}\\s]");
    }
    /**
     * A util to decide, if a date is in a period of date
     * @param datum The Date to decide
     * @param von The Datum von which the entry is valid
     * @param bis The Date bis which the entry is valid
     * @return true or false
     */
    public static boolean isInPeriod(final Date datum,
        final Date von, final Date bis)
    {
        // A missing date counts as inside every period.
        if (datum == null)
        {
            return true;
        }
        if ((von == null) && (bis == null))
        {
            return true;
        }
        else if ((von == null) && (bis != null))
        {
            return (datum.compareTo(bis) <= 0);
        }
        else if ((bis == null) && (von != null))
        {
            // The start date is exclusive: a date equal to von is outside the period.
            return (datum.compareTo(von) > 0);
        }
        else
        {
            // A date equal to von is outside, and a date equal to bis is inside the period.
            return (datum.compareTo(von) > 0) && (datum.compareTo(bis) <= 0);
        }
    }
    /**
     * Util, to determine if a given String is a name for an Aktie
     * or not.
     * Returns TRUE, if given String starts with
     * "AK" or "AN" or "DE" or "FO" or "US" or "AC" or "AA"
     * @param s
     * @return TRUE or FALSE if given String starts with those two chars
     */
    public static boolean isAktien(final String s)
    {
        // Matching ignores case, so "aktie" counts. Only the first two characters are tested, and
        // null returns false.
        return s != null
                && (s.toUpperCase().startsWith("AK")
                        || s.toUpperCase().startsWith("AN")
                        || s.toUpperCase().startsWith("DE")
                        || s.toUpperCase().startsWith("FO")
                        || s.toUpperCase().startsWith("US")
                        || s.toUpperCase().startsWith("AC")
                        || s.toUpperCase().startsWith("AA"));
    }
    /**
     * Util, to determine if a given String is a name for an Anleiheobligation
     * or not.
     * Returns TRUE, if given String starts with
     * "OB" or "OA"
     * @param s
     * @return TRUE or FALSE if given String starts with those two chars
     */
    public static boolean isObli(final String s)
    {
        return s != null
                && (s.toUpperCase().startsWith("OB")
                        || s.toUpperCase().startsWith("OA"));
    }
    /**
     * Util, to determine if a given String is a name for an Kassenobligation
     * or not.
     * Returns TRUE, if given String starts with
     * "KA"
     * @param s
     * @return TRUE or FALSE if given String starts with the two chars
     */
    public static boolean isKassenObli(final String s)
    {
        return s != null
                && (s.toUpperCase().startsWith("KA"));
    }
    /**
     * Util, to determine if a given String is a name for an Options
     * or not.
     * Returns TRUE, if given String starts with
     * "OP"
     * @param s
     * @return TRUE or FALSE if given String starts with the two chars
     */
    public static boolean isOption(final String s)
    {
        return s != null
                && (s.toUpperCase().startsWith("OP"));
    }
}
