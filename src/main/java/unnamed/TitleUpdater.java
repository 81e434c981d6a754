package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the "street and PO box" value of the postal address: the street and
 * number followed by the PO box, separated by a comma, leaving out blank parts.
 */
public class TitleUpdater implements PropertyChangeListener {

    private SelectableValue poBox;
    private SelectableValue streetNumber;
    private SelectableValue target;

    /**
     * Sets the two values the target is built from.
     */
    public void setSources(SelectableValue poBox, SelectableValue streetNumber) {
        if (this.poBox != null) {
            this.poBox.removeValueListener(this);
            this.streetNumber.removeValueListener(this);
        }
        this.poBox = poBox;
        this.streetNumber = streetNumber;
        poBox.addValueListener(this);
        streetNumber.addValueListener(this);
        update();
    }

    /**
     * Sets the value that receives the joined text and fills it.
     */
    public void attach(SelectableValue target) {
        this.target = target;
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        if (target == null || poBox == null) {
            return;
        }
        String street = StringUtils.trimWhitespace(DataTools.getString(streetNumber));
        String box = StringUtils.trimWhitespace(DataTools.getString(poBox));
        StringBuffer sb = new StringBuffer(street);
        if (street.length() > 0 && box.length() > 0) {
            sb.append(", ");
        }
        sb.append(box);
        target.setRawText(sb.toString());
    }
}
