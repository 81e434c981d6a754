package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements getYear(date_value) function.
 */
public class YearFunction extends BaseFunction
{
  public YearFunction()
  {
  }

  public YearFunction(Expression[] arg)
  {
    super (arg);

    if ( arg == null || arg.length < 1 || arg[0] == null)
    {
      throw new Error ("Syntax: "+getSyntax());
    }
  }


  /**
   * Creates an instance of this function expression linking to given argument(s).
   */
  public BaseFunction withArgs(Expression[] argument)
  {
    return new YearFunction(argument);
  }


  /**
   * Performs no argument checks.
   */
  public Object evaluateUnchecked()
  {
    final Object val = args[0].evaluateUnchecked();

    if ( isNull(val) )
    {
      return null;
    }
    else
    {
      if ( val instanceof Date )
      {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime((Date)val);
        return new Integer(gc.get(Calendar.YEAR));
      }
    }

    return null;
  }


  public Object evaluate()
  {
    Object val = args[0].evaluate();

    if ( !(val instanceof Date) && !isUntyped(args[0]) )
      throw new Error (localize("WrongFunctionArg")+" '"+getSyntax()+"'");

    return evaluateUnchecked();
  }


  protected String getName()
  {
    return "getYear";
  }

  public String toString()
  {
    String s = getName()+"("+
               DateFormat.getDateInstance().format(args[0].evaluateUnchecked())+")";

    return s;
  }


  public String getSyntax()
  {
    return "getYear(date_value)";
  }
}
