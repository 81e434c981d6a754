package unnamed;

/**
 * Formula function "isReadOnly": a field matches when it is locked.
 */
public class ReadOnlyFunction extends FieldFunction {
   
   //--- constructor ---
   public ReadOnlyFunction() { }
   public ReadOnlyFunction(Argument[] args) { super(args); }
   
   //--- interface implementation ---
   @Override
   public FormulaFunction withArgs(Argument[] a) { return new ReadOnlyFunction(a); }
   @Override
   protected String getName() { return "isReadOnly"; }
      
   /**
    * Helper method for pattern matching.
    * Each field which is read-only matches the pattern.
    */
   @Override
   protected boolean matchesField(AbstractValue2 c) {
      // Locked counts as read-only; the inherited pattern matching calls this per field.
      return c.isLocked();
   }
}
