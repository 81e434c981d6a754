/*
 * Formula function getMinute returns the minute field of a date argument as an Integer, and null
 * for null-valued or non-date arguments; evaluateChecked throws instead for a wrong type.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Formula function, calculating the minute value for a passed date.
 */
public class MinuteFunction extends FormulaFunction {

  /**
   * Constructor for subclass only.
   */
  public MinuteFunction() {
    super();
  }

  /**
   * @param args the passed arguments, in this case a date
   */
  public MinuteFunction(Argument[] args) {
    super(args);
    // A missing or null first argument is rejected at construction with an Error naming the
    // syntax.
    if (args == null || args.length < 1 || args[0] == null) {
      throw new Error("Syntax: " + getSyntax());
    }
  }

  @Override
  public FormulaFunction withArgs(Argument [] args) {
    return new MinuteFunction(args);
  }

  @Override
  public Object evaluate() {
    Object arg = args[0].evaluate();
    if (isNullValue(arg)) {
      return null;
    }
    else if (arg instanceof Date) {
      // Uses the default time zone, so a time of 14:37 yields 37.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime((Date)arg);
      return new Integer(cal.get(Calendar.MINUTE));
    }
    return null;
  }


  @Override
  public Object evaluateChecked() {
    //check type of arg0
    if (    (!(args[0].evaluate() instanceof Date))
        && !(isNullValue((args[0].evaluate())))) {
      throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    return evaluate();
  }

  @Override
  protected String getName() {
    return "getMinute";
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    java.text.DateFormat df = DateFormat.getTimeInstance();
    Object arg = args[0].evaluate();
    // A Date is shown as a localized time, any other argument through its own string form.
    return getName() + "(" + (arg instanceof Date ? df.format(arg) : String.valueOf(args[0])) + ")";
  }

  @Override
  public String getSyntax() {
    return "getMinute(time_value)";
  }
}
