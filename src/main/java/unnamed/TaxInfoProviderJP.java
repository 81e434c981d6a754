package unnamed;

/**
 * Values of a legal person's (JP) declaration watched by the formulas.
 */
public interface TaxInfoProviderJP {

    RoundedNumber getSteuerbarerReingewinn();

    RoundedNumber getSteuerbarerKapital();

    RoundedNumber getReingewinn();

    RoundedNumber getKapital();

    BlankValue getStatusIsTypeOrdentlich();

    BlankValue getStatusIsTypeHolding();

    BlankValue getStatusIsTypeDomizil();

    BlankValue getStatusIsTypeGemischt();
}
