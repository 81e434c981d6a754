package unnamed;

/**
 * Max gets 2 arguments and returns the bigger one.
 * <br><br>
 * If both arguments are null, result is null. If one of both is null and the other isn't,
 * null is replaced with 0. 
 * <br><br>
 * Each argument has to be of type number. Otherwise an exception is thrown.
 */
public class MaxFunction extends FormulaFunction {
   
   //---------------------------------------------------------------------------
   // constructor                        
   //---------------------------------------------------------------------------
   
   public MaxFunction() { }

   public MaxFunction(Argument[] args) {
      super(args);

      // Needs two non-null arguments; any further arguments are accepted and ignored.
      if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
         throw new Error("Syntax: MAX(value1, value2)");
      }
   }
   
   //---------------------------------------------------------------------------
   // interface implementation                        
   //---------------------------------------------------------------------------
   
   @Override
public FormulaFunction withArgs(Argument[] a) { return new MaxFunction(a); }
   
   @Override
   public Object evaluate() {
      Object arg0 = args[0].evaluate();
      Object arg1 = args[1].evaluate();
      
      if (isNullValue(arg0) && isNullValue(arg1)) {
         return null;
      }
      
      // A single null counts as 0, so Max(null, -5) gives 0.0, not -5.
      if (isNullValue(arg0)) {
         arg0 = new Double(0);
      }
      
      if (isNullValue(arg1)) {
         arg1 = new Double(0);
      }
      
      Number num0 = (Number)arg0;
      Number num1 = (Number)arg1;
      
      // Only two Longs give a Long; Max(3L, 2.5) gives 3.0 as a Double, and a null replaced by 0
      // always gives a Double.
      if (num0 instanceof Long && num1 instanceof Long) {
         return new Long(Math.max(num0.longValue(), num1.longValue()));
      }
      
      return new Double(Math.max(num0.doubleValue(), num1.doubleValue()));
   }
   
   @Override
   public Object evaluateChecked() {
      Object arg0 = args[0].evaluateChecked();
      Object arg1 = args[1].evaluateChecked();
      
      // A non-number is rejected unless that argument is untyped.
      if ((!(arg0 instanceof Number) && !isUntyped(args[0]))
         || (!(arg1 instanceof Number) && !isUntyped(args[1]))) {
         throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
      }
      
      return evaluate();
   }
   
   @Override
   protected String getName() { return "Max"; }
   
   /**
    * Returns the syntax hint of this function.
    */
   @Override
   public String getSyntax() {
      return "Max(x, y)";
   }
}
