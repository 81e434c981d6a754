/*
 * Formula function Num(x) that turns a string into a number. It tries the default-locale number
 * format first and Double.valueOf second, and yields null for null, non-string or unparsable
 * input.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumFunction extends FormulaFunction {
  private static final NumberFormat numberFormat = NumberFormat.getNumberInstance();

  public NumFunction() {
  }

  public NumFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    // A missing or null first argument is a syntax error when the function is built, so evaluate
    // can read args[0] directly.
    if (args == null || args.length < 1 || args[0] == null)
      throw new Error("Syntax: NUM(value)");
    else
      return new NumFunction(args);
  }

  @Override
  public Object evaluate() {
    Object value = args[0].evaluate();

    if (isNullValue(value))
      return null;

    if (value instanceof java.lang.String) {
      String s = (String) value;
      try {
        // parse reads the longest leading number and returns a Long or Double, so "12abc" gives
        // 12; it throws only when no number starts the text.
        return numberFormat.parse(s);
      } catch (ParseException e) {
        try {
          return Double.valueOf(s);
        } catch (NumberFormatException ne) {
          return null;
        }
      }
    } else {
      return null;
    }
  }

  @Override
  public Object evaluateChecked() {
    Object value = args[0].evaluateChecked();
    if (!(value instanceof java.lang.String) && !isUntyped(args[0])) {
      throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    return evaluate();
  }

  @Override
  protected String getName() {
    return "Num";
  }

  @Override
  public String getSyntax() {
    return "Num(x)";
  }
}
