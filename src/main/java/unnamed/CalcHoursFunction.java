/*
 * Formula function calcHours. It evaluates two arguments and returns the second date minus the
 * first, in hours, as a Double. It returns null when either argument is missing or is not a Date.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// difference between two dates in hours; the result is rounded down to whole
// hours when both times have the same minute
public class CalcHoursFunction extends FormulaFunction {
   
  /**
   * Milliseconds in one hour: 60 * 60 * 1000.
   */
  private static double millisPerHour = 3600000;

  public CalcHoursFunction()
  {
  }
  
  /**
   * At least two non-null arguments are required; anything else throws an Error carrying the
   * syntax text.
   */
  public CalcHoursFunction(Argument[] args)
  {
    super(args);
    
    if (args!=null) {
      if (args.length>=2) {
        if (args[0]!=null && args[1]!=null) {
          return;
        }
      }
    }

    throw new Error("Syntax: "+getSyntax());
  }

  public FormulaFunction withArgs(Argument[] args) {
    return new CalcHoursFunction(args);
  }

  public Object evaluate() {
    Object d1 = args[0].evaluate();
    Object d2 = args[1].evaluate();

    if (hasNullArgument(d1,d2)) return null;
    if (!(d1 instanceof Date) || !(d2 instanceof Date))
      return null;

    GregorianCalendar gc1 = new GregorianCalendar();
    GregorianCalendar gc2 = new GregorianCalendar();

    gc1.setTime((Date)d1);
    gc2.setTime((Date)d2);

    double mills = gc2.getTimeInMillis() - gc1.getTimeInMillis();
    double hours = mills/millisPerHour;

    // Only the minute fields are compared. So 08:30:00 to 11:30:45 gives 3.0125, which is floored
    // to 3.0, while 08:30 to 11:45 keeps 3.25. A span of 11:30:00 back to 09:30:30 gives -1.9917,
    // which floors to -2.0.
    if (gc1.get(Calendar.MINUTE)==gc2.get(Calendar.MINUTE)) {
      hours = Math.floor(hours); // drop the fractional part
    }
    
    return new Double(hours);
  }
  
  public Object evaluateChecked() {
    Object arg1 = args[0].evaluateChecked();
    Object arg2 = args[1].evaluateChecked();

    // Typed arguments that are not dates are rejected before evaluate() runs; untyped ones pass.
    if ((!(arg1 instanceof Date) && !isUntyped(args[0])) || (!(arg2 instanceof Date) && !isUntyped(args[1]))) {
      throw new Error(localize("WrongFunctionArg")+" '"+getSyntax()+"'");
    }

    return evaluate();
  }

  protected String getName() {
    return "calcHours";
  }

  public String toString() {
    return getName()+"("+args[0]+", "+args[1]+")";
  }
  
  public String getSyntax() {
    return "calcHours(date_first, date_second)";
  }
}
