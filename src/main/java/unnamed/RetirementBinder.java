package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Sets the "retired citizen" flag of a person: true when the person has
 * reached the AHV retirement age (65 for men, 64 for women) at the end of the
 * tax period.
 */
public class RetirementBinder implements PropertyChangeListener {

    private final boolean male;
    private final DateValue birthDate;
    private final DateValue taxPeriodEnd;
    private final BlankValue target;

    public RetirementBinder(boolean male, DateValue birthDate, DateValue taxPeriodEnd, BlankValue target) {
        this.male = male;
        this.birthDate = birthDate;
        this.taxPeriodEnd = taxPeriodEnd;
        this.target = target;
        // Both dates are listened to, because a change to either can move the person across the
        // age limit.
        birthDate.addValueListener(this);
        taxPeriodEnd.addValueListener(this);
        // Computes the flag once at construction so the target is set before any date changes; the
        // event is never read, so null is fine.
        propertyChange(null);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // While either date is empty the person counts as not retired, and the target is reset to
        // false.
        boolean retired = false;
        if (!birthDate.isEmpty() && !taxPeriodEnd.isEmpty()) {
            retired = AgeAndWidthUtil.isAtLeastYears(male, birthDate.getDate(), taxPeriodEnd.getDate());
        }
        target.setValue(retired);
    }
}
