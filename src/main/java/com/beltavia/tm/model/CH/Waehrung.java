package com.beltavia.tm.model.CH;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A currency with its exchange rate
 */
public final class Waehrung
{
    /** the currency code */
    private final String m_code;
    /** the inversed factor */
    private final double m_rate;
    /* the above factor must be multiplied by this number */
    private final int m_pro;

    /**
     * the country, can be null
     * @uml.property  name="m_land"
     */
    private final String m_land;

    /**
     * the name of the currency, can be null
     * @uml.property  name="m_name"
     */
    private final String m_name;

    /**
     * C'TOR. Initialisation of the fields.
     * @param code
     * @param name
     * @param country
     * @param rate
     * @param pro
     */
    public Waehrung(final String code, final String name,
            final String country, final double rate, final int pro)
    {
        m_code = code;
        m_name = name;
        m_land = country;
        m_rate = rate;
        m_pro = pro;
    }

    /**
     * Returns the code
     * @return the Code
     */
    public String getCode() {
        return m_code;
    }

    /**
     * Returns the rate
     * @return the Rate
     */
    public double getRate() {
        return m_rate;
    }

    /**
     * Returns the pro, i.e. the factor of "rate"
     * @return the Pro
     */
    public int getPro() {
        return m_pro;
    }
    /**
     * Returns the land
     * @return the Land
     * @uml.property  name="m_land"
     */
    public String getLand()
    {
        return m_land;
    }

    /**
     * Returns the name
     * @return the Name
     * @uml.property  name="m_name"
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Generates a List sorted: CHF, EUR, USD, other by code.
     * @param table contains Waehrung Objects
     *
     * @return the list of Waehrung objects
     */
    public static List getSortedArray(final HashMap table)
    {
        // Copies the map's values into a new list, so sorting does not change the map. An empty
        // map gives an empty list.
        List list = new ArrayList();
        Iterator it = table.keySet().iterator();
        while (it.hasNext())
        {
            list.add(table.get(it.next()));
        }
        // The order is CHF, EUR, USD, then the remaining codes alphabetically, ignoring case, as
        // defined by SortWaerung.
        Collections.sort(list, new SortWaerung());
        return list;
    }

    /**
     * A convenience method to prepare the local currency representation
     * @return Waehrung
     */
    public static Waehrung prepareLocal()
    {
        // Each call builds a new instance with rate 1.0 and pro 1, so amounts in CHF are not
        // scaled.
        return new Waehrung("CHF", "Franc",
                        "Schweiz", 1.0, 1);
    }
}
