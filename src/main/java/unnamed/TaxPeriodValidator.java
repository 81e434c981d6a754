package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * Observes the birth date and the tax period end date and sets the given target boolean value to the result of the
 * age check.
 */
public class TaxPeriodValidator implements PropertyChangeListener {
  private static final Logger logger = Logger.getLogger(TaxPeriodValidator.class.getName());

  private DateValue birthDate;
  private DateValue taxPeriodEnd;
  private BlankValue target;

  public TaxPeriodValidator(DateValue birthDate, DateValue taxPeriodEnd,
                            BlankValue target) {
    this.birthDate = birthDate;
    this.taxPeriodEnd = taxPeriodEnd;
    this.target = target;
    this.birthDate.addValueListener(this);
    this.taxPeriodEnd.addValueListener(this);
    // Evaluates once at construction, with a null event, so the target holds a value before any
    // change occurs.
    propertyChange(null);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // The result stays false when either date is empty. An empty period end is only logged, not
    // rejected.
    boolean valid = false;
    if (!birthDate.isEmpty()) {
      if (!taxPeriodEnd.isEmpty()) {
        valid = AgeAndWidthUtil.isAtLeastYears(true, birthDate.getDate(), taxPeriodEnd.getDate());
      } else {
        logger.warning("tax period end value should never be empty. birthDate: " + birthDate + ", taxPeriodEnd: " + taxPeriodEnd);
      }
    }
    target.setValue(valid);
  }
}
