/*
 * Formula function that evaluates its first two arguments and returns the first as a percentage of
 * the second, as a Double; null or non-numeric arguments give null.
 */
package unnamed;

// ------------------------------------------------------------------------
//
//  user  function : PercentOf(valueOf, valueIs) = valueOf / valueIs * 100,
//  or 0 when valueIs is 0
//---------------------------------------------------------------------

public class PercentOfFunction extends FormulaFunction {

  public PercentOfFunction() {
     super();
  }

    
  public PercentOfFunction (Argument[] expr) {
     super(expr);
     // Only a missing array, fewer than two arguments or a null first argument are rejected here;
     // any extra arguments are kept but never evaluated.
     if (expr==null || expr.length < 2 || expr[0]==null)   {
        throw new Error("Syntax: PercentOf(valueOf, valueIs)");
     }
  }

  /**
   * Builds a fresh instance, so the constructor's argument check runs for every new argument list.
   */
  public FormulaFunction withArgs(Argument[] expr) {
     return new PercentOfFunction(expr);
  }

  public Object evaluate() {
     Object x=args[0].evaluate();
     Object y=args[1].evaluate();
     if (hasNullArgument(x,y)) return null;
     if (! ( x instanceof Number && y instanceof Number ) ) return null;
     Number X = (Number)x;
     Number Y = (Number)y;
     // For example PercentOf(25, 200) gives 25 / 200 * 100 = 12.5, and PercentOf(5, 0) gives 0.0
     // instead of dividing by zero.
     if (Y.doubleValue()==0)  return new Double(0);
     return new Double(X.doubleValue()/Y.doubleValue()*100);
  }

  public Object evaluateChecked() { // checks the argument types at run time, throws Error if they are not numeric
     Object x=args[0].evaluateChecked();
     Object y=args[1].evaluateChecked();
     if( !((x instanceof Number || isUntyped(args[0]))
          && 
          (y instanceof Number|| isUntyped(args[1])))
       ) {
        throw new Error(localize("WrongFunctionArg")+" '"+ getSyntax() +"'");
     }
    // Both arguments are evaluated a second time inside evaluate().
    return evaluate();
  }
  protected String getName() {
    return "PercentOf";
  }
  public String  getSyntax() {
      return "PercentOf(valueOf, valueIs)";
  }
}
