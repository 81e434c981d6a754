/*
 * Formula function that counts the one-month steps needed to take the first date to or past the
 * second, and returns the count as a Long. Its arguments are checked at construction. evaluate
 * steps a calendar forward one month at a time. evaluateChecked type-checks both values before
 * delegating to evaluate.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This function calculates the difference of months between two given
 * dates.
 */
public class CalcMonthsFunction extends FormulaFunction {

  public CalcMonthsFunction() {}

  public CalcMonthsFunction(Argument[] args) {
    super(args);

    if (args == null || args.length < 2
      || args[0] == null || args[1] == null) {
        throw new Error("Syntax: " + getSyntax());
    }
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new CalcMonthsFunction(args);
  }

  @Override
  public Object evaluate() {
    Object date1 = this.args[0].evaluate();
    Object date2 = this.args[1].evaluate();
    if (hasNullArgument(date1, date2)) {
      return null;
    }
    if (date1 instanceof Date && date2 instanceof Date) {
      GregorianCalendar startDate = new GregorianCalendar();
      startDate.setTime((java.util.Date) date1);
      GregorianCalendar endDate = new GregorianCalendar();
      endDate.setTime((java.util.Date) date2);
      int monthDiff = 0;
      // Stepping stops once start is no longer before end, so a partial month counts as a whole
      // one. Jan 15 to Mar 10 counts Jan 15 and Feb 15, stops at Mar 15, and returns 2. Equal
      // dates, or a later first date, return 0.
      while (startDate.before(endDate)) {
        monthDiff++;
        startDate.add(Calendar.MONTH, 1);
      }
      return new Long(monthDiff);
    }
    return null;
  }

  /**
   * @see unnamed.Argument#evaluateChecked()
   */
  @Override
  public Object evaluateChecked() {
    Object date1 = this.args[0].evaluateChecked();
    Object date2 = this.args[1].evaluateChecked();
    // Throws only when a value is not a Date and its argument is also not untyped; untyped
    // arguments pass through to evaluate.
    if (!(date1 instanceof Date) && !isUntyped(this.args[0])
      || !(date2 instanceof Date) && !isUntyped(this.args[1])) {
      throw new Error(localize("WrongFunctionArg")
        + " '" + getSyntax() + "'");
    } else {
      return evaluate();
    }
  }

  @Override
  protected String getName() {
    return "calcMonths";
  }

  @Override
  public String toString() {
    return getName() 
      + "("
      + args[0]
      + ", "
      + args[1]
      + ")";
  }

  @Override
  public String getSyntax() {
    return "calcMonths(date_first, date_second)";
  }
}
