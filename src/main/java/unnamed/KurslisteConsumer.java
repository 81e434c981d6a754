package unnamed;

import com.beltavia.tm.model.CH.ICHKursliste;

/**
 * A tax data that takes values (exchange rates, prices) from the Kursliste.
 */
public interface KurslisteConsumer {

    void loadFromKursliste(ICHKursliste kursliste);
}
