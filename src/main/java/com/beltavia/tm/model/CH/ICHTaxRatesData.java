package com.beltavia.tm.model.CH;

import java.sql.ResultSet;

/**
 * This interface describes the methods which shall be used to retrieve
 *  data concerning the Steuersaetze for the whole year.
 */
public interface ICHTaxRatesData
{
    /**
     * To Update the database with current values.
     * @param monthYear the key for the month and year.
     * @return true if update was successful, else false.
     */
    public boolean updateData(final int monthYear);

    /**
     * Returns all Kantons.
     *
     * @param monthYearKey the key for the needed month and year
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantons(final int monthYearKey);


    /**
     * Returns all Fuss types.
     * @param monthYearKey the key for the needed month and year
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getFussTypes(final int monthYearKey);


    /**
     * Returns the Kanton Steuer Fuss.
     * @param monthYearKey the key for the needed month and year
     * @param symbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonSteuerFuss( final int monthYearKey, final String symbol );


    /**
     * Returns the List of Bezirks.
     * @param monthYearKey the key for the needed month and year
     * @param symbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getBezirkList(final int monthYearKey, final String symbol );


    /**
     * Returns the Frist-Behoerden list.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonFristBehoerdenList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the Kanton Versteuernde-Gemeinden List.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonVGemeindenList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the Kanton S-Gemeinden List.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonSGemeindenList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the Kanton K-Gemeinden List.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonKGemeindenList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the Kanton W-Gemeinden List.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonWGemeindenList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the Versteuernde-Gemeinden Fuesse list.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonVGemeindeFussList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the S-Gemeinden Fuesse list.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonSGemeindeFussList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the K-Gemeinden Fuesse list.
     * @param monthYearKey the key for the needed month and year
     * @param kantonSymbol the kanton symbol
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonKGemeindeFussList(final int monthYearKey, final String kantonSymbol );


    /**
     * Returns the Kantonal tarife count.
     * @param monthYearKey the key for the needed month and year
     * @param symbol the kanton symbol
     * @param tarifArtID the ID of tarif
     * @return count of records
     */
    public long getKantonalTarifCount(final int monthYearKey, final String symbol, final int tarifArtID);


    /**
     * Returns the Kantonal tarife list.
     * @param monthYearKey the key for the needed month and year
     * @param symbol the kanton symbol
     * @param tarifArtID the ID of tarif
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getKantonalTarifTable(final int monthYearKey, final String symbol, final int tarifArtID);


    /**
     * Returns the tarif count.
     * @param monthYearKey the key for the needed month and year
     * @param tarifArt the type of tarif
     * @return count of records
     */
    public long getBundesTarifCount(final int monthYearKey, final int tarifArt);


    /**
     * Returns tarif list.
     * @param monthYearKey the key for the needed month and year
     * @param tarifArt the type of tarif
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getBundesTarifTable( final int monthYearKey, final int tarifArt );


    /**
     * Returns the GETaxParameters list.
     * @param monthYearKey the key for the needed month and year
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getGETaxParameters(final int monthYearKey);


    /**
     * Returns the VD Emw factors.
     * @param monthYearKey the key for the needed month and year
     * @return list ResultSet or null if no result set avaliable
     */
    public ResultSet getVDEmwFactors(final int monthYearKey);
}
