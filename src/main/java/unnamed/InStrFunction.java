/*
 * Implements the InStr formula function, returning the zero-based position of a pattern in a
 * string as a Long, optionally from a start position; withArgs checks arity and evaluateChecked
 * checks argument types before delegating to evaluate.
 */
package unnamed;

public class InStrFunction extends FormulaFunction {

  public InStrFunction() {
  }

  public InStrFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    // At least two non-null arguments are required, otherwise an Error quoting the syntax is
    // thrown.
    this.args = args;
    if (args == null || args.length < 2 || args[0] == null || args[1] == null)
      throw new Error("Syntax: " + getSyntax());
    return new InStrFunction(args);
  }

  @Override
  public Object evaluate() {
    Object arg0 = args[0].evaluate();
    Object arg1 = args[1].evaluate();
    Object arg2 = (args.length > 2 ? args[2].evaluate() : null);
    // A null value in any supplied argument makes the whole result null.
    if (isNullValue(arg0) || isNullValue(arg1) || (args.length > 2 && isNullValue(arg2))) {
      return null;
    }
    String text = ""; // defaults for non-string values
    String search = "";
    int start = 0;
    // A non-string text or pattern falls back to the empty default and a non-numeric start to 0; a
    // non-string text yields an empty string instead of a position. Example: InStr("banana", "an",
    // 2) gives 3.
    if (arg0 instanceof String)
      text = (String) arg0;
    if (arg1 instanceof String)
      search = (String) arg1;
    if (arg2 instanceof Number)
      start = ((Number) arg2).intValue();
    try {
      if (text == "")
        return "";
      else
        return new Long(text.indexOf(search, start)); // -1 if not found
    } catch(java.lang.IndexOutOfBoundsException ig) {
      return "";
    }
  }

  @Override
  public Object evaluateChecked() {
    Object arg0 = args[0].evaluateChecked();
    Object arg1 = args[1].evaluateChecked();
    Object arg2 = (args.length > 2 ? args[2].evaluateChecked() : null);
    
    // Each argument must have its expected type or be untyped; arguments are evaluated here and
    // again in evaluate.
    if (args.length > 2) {
      if (!((arg0 instanceof String || isUntyped(args[0])) 
              && (arg1 instanceof String || isUntyped(args[1])) 
              && (arg2 instanceof Number || isUntyped(args[2])))) {
        throw new Error(localize("WrongFunctionArg")
              + " '" + this.getSyntax() + "'");
      }
    }
    else {
      if (!((arg0 instanceof String || isUntyped(args[0])) 
              && (arg1 instanceof String || isUntyped(args[1])))) {
        throw new Error(localize("WrongFunctionArg")
              + " '" + this.getSyntax() + "'");
      }
    }

    return evaluate();
  }

  @Override
  protected String getName() {
    return "InStr";
  }

  @Override
  public String getSyntax() {
    return "InStr(string, pattern [, start_position])";
  }

}
