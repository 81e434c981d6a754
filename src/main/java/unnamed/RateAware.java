package unnamed;

import com.beltavia.tm.model.CH.ICHKursliste;

/**
 * A module that takes the exchange rates of the Kursliste
 * (see Project.applyExchangeRates).
 */
public interface RateAware {

    void applyRates(ICHKursliste list);
}
