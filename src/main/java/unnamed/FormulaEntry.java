/*
 * Holds a formula string with its value binding; release resets the binding and drops it, and
 * buildFormula prefixes a formula with a value's name.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pairs a formula with its value binding.
 */ 
public class FormulaEntry {

   private static final Logger logger =
      Logger.getLogger(FormulaEntry.class.getName());

   private String formula;
   private ValueProvider binding;

   public FormulaEntry(String formula, ValueProvider binding) {
      this.formula = formula;
      this.binding = binding;
   }

   public String getFormula() {
      return formula;
   }

   public ValueProvider getBinding() {
      return binding;
   }

   /**
    * Afterwards getBinding returns null, and a second call skips the reset because of the null
    * check.
    */
   public void release() {
      if (binding != null) {
         binding.reset();
      }

      binding = null;
   }

   /**
    * For example, a value named a with formula b gives "a->b"; a null value logs a warning and
    * gives an empty string.
    */
   public static String buildFormula(AbstractValue2 value, String formula) {
      if (value != null) {
         return value.getName() + "->" + formula;
      } else {
         logger.log(Level.WARNING, "value is null. formula: " + formula); 

         return "";
      }
   }
}
