package com.beltavia.tm.model.CH;

import java.awt.Frame;
import java.util.List;

/**
 *  Interface to access the course list
 */
public interface ICHKursliste
{
    /** Keyword to address obligatory titles */
    public final static int Obl = 0;
    /** keyword to address stock titles */
    public final static int Akt = 1;
    /** keyword to address innovative investment titles */
    public final static int Anl = 2;
    /** keyword to address option titles */
    public final static int Opt = 3;
    /** keyword to address special obligatory titles */
    public final static int KObl = 4;

    /**
     * Returns a list of entry objects which represent the choices
     * of choosable Titelgruppen
     * @return A List of entry objects
     */
    public List getTitleGruppen();

    /**
     * Returns a list of entry objects which represent the choices
     * of choosable Titelarten (sub-topic of Titelgruppen)
     * @param gruppe
     * @return A List of entry objects
     */
    public List getTitleArten(final int gruppe);

    /**
     * Returns a list of TitelEntry Objects
     * @param what_to_search
     * @param kind
     * @param art
     * @return A list of TitelEntry Objects or null
     */
    public List getTitelList(final String what_to_search, final int kind,
            final int art);

    /**
     * Returns a list of ValorEntry Objects
     * @param what_to_search
     * @param valorNumber
     * @param what_kind
     * @return A list of ValorEntry Objects or null
     */
    public List getValoren(final int what_to_search, final int valorNumber,
            final int what_kind);

    /**
     * Returns a list of Valoren which is associated with the given search String
     * @param sValorITitel
     * @return A list of ValorEntry Objects or null
     */
    public List getOneValor(final String sValorITitel);

    /**
     * Returns a list of AusschuettungEntry Objects
     * @param valorNummer
     * @param seqNummer
     * @return A list of AusschuettungEntry Objects or null
     */
    public List getAusschuettung(final int valorNummer, final int seqNummer);

    /**
     * Returns  the Waehrung object to the given ISO-Code (first part of
     * waehrung string)
     * @param key
     * @return The according Waehrung or the local one (CHF)
     */
    public Waehrung getWaehrung(final String key);

    /**
     * Returns a list of Waehrung Objects, sorted primitiv by code:
     * CHF, EUR, USD, rest ordered by code.
     * @return A List of Waehrung Objects
     */
    public List getWaehrungSortedList();

    /**
     * Is the database file valid?
     * @param root The parent Frame
     * @return true if valid file
     */
    public boolean isValid(final Frame root);

    /**
     * Close the Kursliste
     */
    public void dispose();

    /**
     * Returns true as long the month which belongs to
     * the CHF-table has not expired.
     * @return boolean
     */
    public abstract boolean isLicensed();
}
