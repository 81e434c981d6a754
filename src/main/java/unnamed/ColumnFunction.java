package unnamed;

/**
 * A ColumnFunction returns the column in which the formula stands,
 * that calls this function.
 */
public class ColumnFunction extends FormulaFunction
{

   public ColumnFunction()
   {
      super();
      // Empty.
   }

   public ColumnFunction(Argument[] anArgs)
   {
      super(anArgs);
      // Empty.
   }

   /** @see FormulaFunction#withArgs(Argument[]) */
   public FormulaFunction withArgs(Argument[] anArgs)
   {
      return new ColumnFunction(anArgs);
   }

   /** @see FormulaFunction#getColumnValue */
   public Object getColumnValue()
   {
      return new Integer(column);
   }

   /** @see FormulaFunction#getValueObject */
   public Object evaluate()
   {
      return getColumnValue();
   }

   /** @see FormulaFunction#getName */
   protected String getName()
   {
      return "getCol";
   }

   /** @see FormulaFunction#getSyntax */
   public String getSyntax()
   {
      return "getCol()";
   }
}
