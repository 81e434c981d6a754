/*
 * Formula function named Zweiverdienerabzug with one argument: checked evaluation requires a
 * Boolean or untyped argument, plain evaluation yields null unless the argument is a Boolean, and
 * the tax calculation receives that flag, defaulting to true, appended to a context built from
 * this function.
 */
package unnamed;

public class DoubleEarnerDeduction extends BaseFunction {

   public DoubleEarnerDeduction() {
   }

   public DoubleEarnerDeduction(Argument args[]) {
      super(args);
      // A missing or null first argument raises an Error naming the syntax; extra arguments are
      // not rejected.
      if(args == null || args.length < 1 || args[0] == null)
         throw new Error("Syntax: " + getSyntax());
   }

   public FormulaFunction withArgs(Argument args[]) {
      return new DoubleEarnerDeduction(args);
   }

   public boolean watchesNettoEinkommenS() {
      return true;
   }

   public boolean watchesNettoEinkommenB() {
      return true;
   }

   public boolean watchesMitarbeitEhegatte() {
      return true;
   }
   
   public boolean watchesStatusMarried() {
      return true;
   }
   
   public Object evaluateChecked() {
      if(!(args[0].evaluateChecked() instanceof Boolean) && !isUntyped(args[0]))
         throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
      else
         return super.evaluateChecked();
   }

   public Object evaluate() {
      Object obj = args[0].evaluate();
      // A null or non-Boolean argument yields null before the base evaluation is reached.
      if(isNullValue(obj))
         return null;
      if(!(obj instanceof Boolean))
         return null;
      else
         return super.evaluate();
   }

   /**
    * Falls back to true when the argument is null or not a Boolean, so getTaxFunction always has a
    * flag to pass.
    */
   private boolean evaluateBund() {
      Object obj = args[0].evaluate();
      if(!isNullValue(obj) && (obj instanceof Boolean))
         return ((Boolean)obj).booleanValue();
      else
         return true;
   }

   protected AbstractTaxFunction2 getTaxFunction() {
      ApplicationContext bridge = Argument.createContext(this);
      // The flag is appended after the context is created from this function, then the calculator
      // is built from that context.
      bridge.add(new Boolean(evaluateBund()));
      return new TwoEarnerDeductionCalculator(bridge);
   }

   protected String getName() {
      return "Zweiverdienerabzug";
   }

   public String getSyntax() {
      return "Zweiverdienerabzug(is_Bund)";
   }
}
