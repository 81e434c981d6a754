package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Carries the new AHV number (756.xxxx.xxxx.xx) over into the AHV number
 * field, which the prints and the barcode read, whenever it changes.
 */
public class AhvNumberSync implements PropertyChangeListener {

    private final SelectableValue newNumber;
    private final SelectableValue number;

    public AhvNumberSync(SelectableValue newNumber, SelectableValue number) {
        this.newNumber = newNumber;
        this.number = number;
        // Copies once at creation, so a new number already filled in is carried over without
        // waiting for a change.
        newNumber.addValueListener(this);
        copy();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        copy();
    }

    private void copy() {
        // An empty new number never clears the AHV number field; the number it holds stays.
        if (!newNumber.isEmpty()) {
            number.setRawText(DataTools.getString(newNumber));
        }
    }
}
