/*
 * Formula function getYear that returns the calendar year of a date argument as an Integer.
 * evaluateChecked rejects typed non-date arguments before delegating to evaluate, which returns
 * null for null or non-date values.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements getYear(date_value) function.
 */
public class YearFunction extends FormulaFunction
{
  public YearFunction()
  {
  }

  public YearFunction(Argument[] arg)
  {
    super (arg);

    // Construction fails without at least one non-null argument; extra arguments are ignored.
    if ( arg == null || arg.length < 1 || arg[0] == null)
    {
      throw new Error ("Syntax: "+getSyntax());
    }
  }


  /**
   * Creates an instance of this function expression linking to given argument(s).
   */
  public FormulaFunction withArgs(Argument[] argument)
  {
    return new YearFunction(argument);
  }


  /**
   * Performs no argument checks.
   */
  public Object evaluate()
  {
    final Object val = args[0].evaluate();

    if ( isNullValue(val) )
    {
      return null;
    }
    else
    {
      if ( val instanceof Date )
      {
        // The year comes from a calendar in the default time zone, so a date near midnight on New
        // Year can give a different year in another zone.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime((Date)val);
        return new Integer(gc.get(Calendar.YEAR));
      }
    }

    return null;
  }


  public Object evaluateChecked()
  {
    Object val = args[0].evaluateChecked();

    // Untyped arguments pass even when they are not dates; evaluate then yields null for them.
    if ( !(val instanceof Date) && !isUntyped(args[0]) )
      throw new Error (localize("WrongFunctionArg")+" '"+getSyntax()+"'");

    return evaluate();
  }


  protected String getName()
  {
    return "getYear";
  }

  public String toString()
  {
    // Only the first argument is printed, matching the one-argument syntax.
    String s = getName()+"("+args[0]+")";

    return s;
  }


  public String getSyntax()
  {
    return "getYear(date_value)";
  }
}
