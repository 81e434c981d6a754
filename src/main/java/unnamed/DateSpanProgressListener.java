/*
 * Keeps a YearFractionSettings in step with a pair of from and to dates. It listens to both dates
 * and, on each change, sets the covered share of the year in two ways: days divided by the year's
 * tax-day count, and months divided by twelve. The constructor registers the listener, and
 * unregister detaches it from both dates.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DateSpanProgressListener implements PropertyChangeListener {

  private YearFractionSettings progress;

  private DateValue fromDate, toDate;

  private int divisor;

  public DateSpanProgressListener(YearFractionSettings progress, int year, DateValue fromDate, DateValue toDate) {
    super();
    // When either date is null, nothing is registered and the fields keep their null or zero
    // defaults.
    if (fromDate == null || toDate == null) { 
      // we need the presence of both 
      return; 
    } 

    // The divisor is the tax-day count from the first to the last day of the given year.
    this.divisor = computeDivisor(year); 

    this.progress = progress;
    progress.setFractionMode(divisor); 

    this.fromDate = fromDate;
    this.toDate = toDate;

    this.fromDate.addValueListener(this);
    this.toDate.addValueListener(this);

    updateProgress();
  } 

  public void unregister() { 
    if (fromDate != null) {
      fromDate.removeValueListener(this);
      fromDate = null;
    } 

    if (toDate != null) {
      toDate.removeValueListener(this);
      toDate = null;
    } 
  } 

  private int computeDivisor(int year) { 
    return DateTaxTools.countTaxDaysDefault(DateTaxTools.startOfYear(year), 
	      DateTaxTools.endOfYear(year));
  } 

  private void updateProgress() {
    // An empty date counts as a full year, so both fractions become 1.
    if (fromDate.isEmpty() || toDate.isEmpty()) { 
      progress.setDays(1.0d);
      progress.setMonths(1.0d);
    } else { 
      int days = DateTaxTools.countTaxDaysDefault(fromDate.getDate(), toDate.getDate());
      progress.setDays((double)days / divisor);
      int months = DateTaxTools.countTaxMonths(fromDate.getDate(), toDate.getDate());
      // Months are capped at 12, so a span counting 14 months still gives 1.0; the day fraction
      // has no cap.
      progress.setMonths(Math.min(12, months) / 12.0d);
    }
  } 

  public void propertyChange(PropertyChangeEvent pce) {
    updateProgress();
  }  
}
