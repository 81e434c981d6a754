package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Links the postal codes and towns of the representative and of the account
 * holder in the personal data: when a postal code of a municipality of the
 * canton (the tax-rate data) is entered and the town is still empty, the
 * town gets the municipality's name. (The mailing address and the tax
 * municipality are linked by {@link PairSynchronizer}.)
 */
public class ZipCityLinker implements PropertyChangeListener {

    /**
     * Parallel arrays. Index 0 is the representative and index 1 the account holder, and zips[i]
     * fills towns[i].
     */
    private final SelectableValue[] zips;
    private final SelectableValue[] towns;

    public ZipCityLinker(AbstractStammdataNp form) {
        zips = new SelectableValue[] { form.getVertreterPlz(), form.getKontoPlz() };
        towns = new SelectableValue[] { form.getVertreterOrt(), form.getKontoOrt() };
        // A form may lack either postal code field, so only the fields present get this listener.
        for (int i = 0; i < zips.length; i++) {
            if (zips[i] != null) {
                zips[i].addValueListener(this);
            }
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        for (int i = 0; i < zips.length; i++) {
            // A town that is already filled is never overwritten. Only an empty town of the pair
            // whose code changed is filled.
            if (evt.getSource() == zips[i] && towns[i] != null && towns[i].isEmpty()) {
                Municipality2 municipality = findMunicipality(zips[i].getText2());
                if (municipality != null) {
                    towns[i].setText2(municipality.getName());
                }
            }
        }
    }

    /**
     * Returns the municipality of the canton with the given postal code.
     *
     * @param zip the postal code
     * @return the first municipality with this code, or <code>null</code>
     */
    public static Municipality2 findMunicipality(String zip) {
        if (StringUtils.isBlank(zip)) {
            return null;
        }
        TaxRateData rates = AppConfig.getInstance().getTaxRates();
        if (rates == null) {
            return null;
        }
        // When several municipalities share a postal code, the first one in this list's order
        // wins.
        ArrayList list = rates.getSortedVGemeinden(true);
        for (int i = 0; i < list.size(); i++) {
            Municipality2 municipality = (Municipality2) list.get(i);
            // The input is trimmed, but the municipality's code is compared as stored.
            if (zip.trim().equals(municipality.getPostalCode())) {
                return municipality;
            }
        }
        return null;
    }
}
