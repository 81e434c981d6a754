/*
 * Exposes sixteen RoundedNumber rates and four BlankValue amounts by ordinal name, together with
 * clear, a validity flag and a double total.
 */
package unnamed;

/**
 * Source data values used by the valuation.
 */
public interface ValuationSource {

    void clear();

    RoundedNumber getFirstRate();

    RoundedNumber getSecondRate();

    RoundedNumber getThirdRate();

    RoundedNumber getFourthRate();

    RoundedNumber getFifthRate();

    RoundedNumber getSixthRate();

    RoundedNumber getSeventhRate();

    RoundedNumber getEighthRate();

    RoundedNumber getNinthRate();

    RoundedNumber getTenthRate();

    RoundedNumber getEleventhRate();

    RoundedNumber getTwelfthRate();

    RoundedNumber getThirteenthRate();

    RoundedNumber getFourteenthRate();

    BlankValue getFirstAmount();

    BlankValue getSecondAmount();

    BlankValue getThirdAmount();

    /**
     * The fifteenth and sixteenth rates are declared between the third and fourth amounts, so
     * declaration order does not follow the numbering.
     */
    RoundedNumber getFifteenthRate();

    RoundedNumber getSixteenthRate();

    BlankValue getFourthAmount();

    boolean isValid();

    double getTotal();

}
