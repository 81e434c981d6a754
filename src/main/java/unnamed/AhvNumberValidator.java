/*
 * Restricts a selectable value to numbers that pass a 13-digit check-digit test, and clears the
 * value when it fails. The constructor silently clears a value that is already invalid and then
 * registers itself as a change listener. After that, each change goes through propertyChange,
 * which warns the user and resets the value. isValidAhv is static and can be called on its own.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Pattern;

public class AhvNumberValidator implements PropertyChangeListener {
    private SelectableValue model;
    private String wrongAhvMessage;

    public AhvNumberValidator(AbstractStammdataNp stammdata, SelectableValue model) {
        this.wrongAhvMessage = Messages.getString("TaxData", "StammdataNP.WrongNewAHV.text");

        this.model = model;
        // An invalid value present at construction is reset before the listener is attached, so no
        // warning dialog appears for it.
        if (!this.model.isEmpty() && !isValidAhv(this.model.getText2())) {
            this.model.reset();
        }
        this.model.addChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (!model.isEmpty() && !isValidAhv(model.getText2())) {
            MessageDialogs.showWarning(wrongAhvMessage);
            // Detaching during reset stops any change event fired by reset from calling this
            // method again. Reattaching restores validation for later edits.
            model.removeChangeListener(this);
            model.reset();
            model.addChangeListener(this);
        }
    }

    public static boolean isValidAhv(String ahv) {
        if (StringUtils.isBlank(ahv)) {
            return false;
        }
        // Dots anywhere in the text are removed first, so grouped and plain forms both pass.
        // Spaces or any digit count other than 13 fail the pattern.
        String ahvWithoutPoints = ahv.replaceAll("\\.", "");
        if (!Pattern.matches("\\d{13}", ahvWithoutPoints)) {
            return false;
        }

        // The digits at odd positions 1 to 11 are weighted 3 and those at even positions 0 to 10
        // are weighted 1. The check digit is what lifts the sum to the next multiple of ten.
        // Example: for 1000000000009 the odd sum is 0 and the even sum is 1, so value is 1 and the
        // check is 10 - 1 = 9, matching the last digit.
        int value = 0;
        value += Character.digit(ahvWithoutPoints.charAt(1), 10);
        value += Character.digit(ahvWithoutPoints.charAt(3), 10);
        value += Character.digit(ahvWithoutPoints.charAt(5), 10);
        value += Character.digit(ahvWithoutPoints.charAt(7), 10);
        value += Character.digit(ahvWithoutPoints.charAt(9), 10);
        value += Character.digit(ahvWithoutPoints.charAt(11), 10);
        value *= 3;

        value += Character.digit(ahvWithoutPoints.charAt(0), 10);
        value += Character.digit(ahvWithoutPoints.charAt(2), 10);
        value += Character.digit(ahvWithoutPoints.charAt(4), 10);
        value += Character.digit(ahvWithoutPoints.charAt(6), 10);
        value += Character.digit(ahvWithoutPoints.charAt(8), 10);
        value += Character.digit(ahvWithoutPoints.charAt(10), 10);

        int controlDigit;
        // A sum already divisible by ten gives check digit 0 rather than 10.
        if (value % 10 == 0) {
            controlDigit = 0;
        }
        else {
            controlDigit = 10 - (value % 10);
        }

        if (controlDigit != Character.digit(ahvWithoutPoints.charAt(12), 10)) {
            return false;
        }

        return true;
    }
}
