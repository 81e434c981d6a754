/*
 * Formula function that counts calendar days between two dates and returns the count as a Double;
 * both ends are included. It needs two non-null arguments when it is built. evaluate re-evaluates
 * both argument formulas and walks a calendar forward one day at a time. evaluateChecked adds a
 * type check and then delegates to evaluate.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This function calculates the difference of days between two given
 * dates.<br/><br/>
 *
 */
public class CalcDaysFunction extends FormulaFunction {

  public CalcDaysFunction() {}

  public CalcDaysFunction(Argument[] args) {
    super(args);

    // Fewer than two arguments, or a null one, fails at construction with an Error that shows the
    // syntax, so evaluate can index args[0] and args[1] without checks.
    if (args == null || args.length < 2
      || args[0] == null || args[1] == null) {
      throw new Error("Syntax: " + getSyntax());
    }
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new CalcDaysFunction(args);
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
      GregorianCalendar endDate = new GregorianCalendar();
      startDate.setTime((java.util.Date) date1);
      endDate.setTime((java.util.Date) date2);

      int monthDays = 0;
      // The count is inclusive, so equal dates still count once. For Jan 1 and Jan 3 at the same
      // time of day the loop counts Jan 1, 2 and 3 and returns 3. A second date earlier than the
      // first returns 0.
      while (!startDate.after(endDate)) {
        monthDays++;
        startDate.add(Calendar.DATE, 1);
      }
      
      return new Double(monthDays);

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
    return "calcDays";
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
    return "calcDays(date_first, date_second)";
  }
}
