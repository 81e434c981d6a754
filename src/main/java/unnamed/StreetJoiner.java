package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the postal "street and number" value joined from the street and the
 * house number. As long as both parts are blank the joined value is left as
 * it is, so that a street and number typed or imported directly stays.
 */
public class StreetJoiner implements PropertyChangeListener {

    private final SelectableValue street;
    private final SelectableValue houseNumber;
    private final SelectableValue target;

    public StreetJoiner(SelectableValue street, SelectableValue houseNumber, SelectableValue target) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.target = target;
        street.addValueListener(this);
        houseNumber.addValueListener(this);
        join();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        join();
    }

    private void join() {
        String a = StringUtils.trimWhitespace(DataTools.getString(street));
        String b = StringUtils.trimWhitespace(DataTools.getString(houseNumber));
        if (a.length() == 0 && b.length() == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer(a);
        if (a.length() > 0 && b.length() > 0) {
            sb.append(' ');
        }
        sb.append(b);
        target.setRawText(sb.toString());
    }
}
