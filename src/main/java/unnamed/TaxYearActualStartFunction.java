/*
 * Formula function whose optional Boolean argument picks the format's start date when true and its
 * tax-period start otherwise; with no format it yields null.
 */
package unnamed;

public class TaxYearActualStartFunction extends FormulaFunction {

   public TaxYearActualStartFunction() {
   }

   public TaxYearActualStartFunction(Argument args[]) {
      super(args);
   }

   public FormulaFunction withArgs(Argument args[]) {
      return new TaxYearActualStartFunction(args);
   }

   public boolean watchesFormulas() {
      return true;
   }

   public Object evaluate() {
      Object obj = args.length <= 0 ? null : args[0].evaluate();
      // A missing, null or non-Boolean argument counts as false, so TaxYearActualStart() returns
      // getTaxPeriodStart().
      boolean isEG = obj == null || !(obj instanceof Boolean) ? false : ((Boolean)obj).booleanValue();
      if(getFormat() != null) {
         if(isEG)
            return getFormat().getStartDate();
         else
            return getFormat().getTaxPeriodStart();
      }
      else {
         return null;
      }
   }

   /**
    * No argument type check is made here; checked evaluation is plain evaluation.
    */
   public Object evaluateChecked() {
      return evaluate();
   }

   protected String getName() {
      return "TaxYearActualStart";
   }

   public String getSyntax() {
      return "TaxYearActualStart([isEG])";
   }
}
