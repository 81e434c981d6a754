package unnamed;

import java.util.List;

/**
 * This class allows for single selection of case value. Only
 * BlankValue instances are allowed to be added.
 */ 

public class RadioGroupCase extends ValueListModel {

   /**
    * @param label - label for this Model
    */ 
   public RadioGroupCase(String label) {
      this(label, "");
   }
   
   public RadioGroupCase(String label, String descr) {
      super(label, descr);
   }

   /**
    * Returns 1 when nothing is selected or any value fails, otherwise 3.
    */
   protected int computeStatus() {
      //check if value selected
      boolean anySelected = false;
      for (AbstractValue2 value : (List<AbstractValue2>) getValues()) {
         if (containsValue(value)) {
            anySelected = true;
            break;
         }
      }
      if (!anySelected) {
         return 1;
      }
      if (hasFailingValue()) {
         return 1;
      } else {
         return 3;
      } 
   }
   
   /**
    * Checkers are not supported; only a warning is printed
    */ 
   public final void addChecker(Row value) {
      System.err.println("WARN! RadioGroupCase" +
       " does not allow using checkers!");
   }

   /**
    * Allows adding only instances of BlankValue
    */ 
   public final void addValue(AbstractValue2 value) {
      // Other types are dropped with only a printed warning, and the caller gets no exception.
      if (value instanceof BlankValue)
         super.addValue(value);
      else
         System.err.println("WARN! RadioGroupCase.addValue()."
          + " Only instances of BlankValue are accepted!");
   }

   /**
    * return values from the underlying model
    */ 
   public List getItems() {
      // Only enabled values are returned.
      return collectEnabledValues();
   } 
   
}
