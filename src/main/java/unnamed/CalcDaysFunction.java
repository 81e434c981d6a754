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
public class CalcDaysFunction extends BaseFunction {

  public CalcDaysFunction() {}

  public CalcDaysFunction(Expression[] args) {
    super(args);

    if (args == null || args.length < 2
      || args[0] == null || args[1] == null) {
      throw new Error("Syntax: " + getSyntax());
    }
  }

  @Override
  public BaseFunction withArgs(Expression[] args) {
    return new CalcDaysFunction(args);
  }

  @Override
  public Object evaluate() {
    Object date1 = this.args[0].evaluate();
    Object date2 = this.args[1].evaluate();
    if (hasNullValue(date1, date2)) {
      return null;
    }
    if (date1 instanceof Date && date2 instanceof Date) {
      GregorianCalendar startDate = new GregorianCalendar();
      GregorianCalendar endDate = new GregorianCalendar();
      startDate.setTime((java.util.Date) date1);
      endDate.setTime((java.util.Date) date2);

      int monthDays = 0;
      while (!startDate.after(endDate)) {
        monthDays++;
        startDate.add(Calendar.DATE, 1);
      }
      
      return new Double(monthDays);

    }
    return null;
  }

  /**
   * @see unnamed.Expression#evaluateStrict()
   */
  @Override
  public Object evaluateStrict() {
    Object date1 = this.args[0].evaluateStrict();
    Object date2 = this.args[1].evaluateStrict();
    if (!(date1 instanceof Date) && !isNullable(this.args[0])
      || !(date2 instanceof Date) && !isNullable(this.args[1])) {
      throw new Error(getMessage("WrongFunctionArg")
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
      + DateFormat.getDateInstance().format(args[0])
      + ", "
      + DateFormat.getDateInstance().format(args[1])
      + ")";
  }

  @Override
  public String getSyntax() {
    return "calcDays(date_first, date_second)";
  }
}
