package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Links the country of the mailing address to its postal code in the
 * personal data: when the postal code of a municipality of the canton is
 * entered and the country is still empty, the country becomes Switzerland
 * (Framework text "CountryLinker.Switzerland.text").
 */
public class CountryLinker implements PropertyChangeListener {

    private final SelectableValue zip;
    private final SelectableValue country;

    public CountryLinker(AbstractStammdataNp form) {
        zip = form.getPostPlz();
        country = form.getPostLand();
        // Without a postal code field nothing is listened to, and the country is never filled.
        if (zip != null) {
            zip.addValueListener(this);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only an empty country is filled, so a country the user entered is never overwritten.
        if (country == null || !country.isEmpty()) {
            return;
        }
        // An unknown postal code leaves the country empty.
        if (ZipCityLinker.findMunicipality(zip.getText2()) != null) {
            country.setText2(Messages.getString("Framework", "CountryLinker.Switzerland.text"));
        }
    }
}
