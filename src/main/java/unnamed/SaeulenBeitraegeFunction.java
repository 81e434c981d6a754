package unnamed;

/**
 * Returns the flag value of the transaction handler of the current context.
 * <p>The function does not define any parameters.
 */
public class SaeulenBeitraegeFunction extends FormulaFunction
{

    // constructor ------------------------------------------------------------
    /**
     * Constructs a new <code>SaeulenBeitraegeFunction</code> instance.
     */
    public SaeulenBeitraegeFunction()
	{
    }
    
    /**
     * Creates a function with the specified operands.
     * @param operands The function operands.
     */
    public SaeulenBeitraegeFunction(Argument[] operands)
	{
		super(operands);
    }
	
    /**
	 * Indicates whether the object provides pure content. 
	 * @return <code>true</code> if the function is pure.
     */
	@Override
	public boolean watchesSaeulenBeitraege()
	{
		// Always true for this function.
		return true;
	}

    /**
     * Returns a new function instance using the given operands.
     * @param operands The function operands.
     * @return A new instance of the receiver.
     */
    @Override
    public FormulaFunction withArgs(Argument[] operands)
	{
		return new SaeulenBeitraegeFunction(operands);
    }
	
	// operations -------------------------------------------------------------
    /**
	 * The operation evaluates the expression.
	 * @return Object The operation result.
	 */
    @Override
    public Object evaluate()
    {
        // A missing format or transaction handler gives null, not false.
        if (getFormat() != null && getFormat().getTransactionHandler() != null)
        {
            // The value of getThirdAmount is converted by DataTools.getBoolean and boxed as a
            // Boolean.
            boolean value = DataTools.getBoolean(getFormat().getTransactionHandler().getThirdAmount());
            return new Boolean(value);
        }

        return null;
    }
	
	/**
	 * Returns the operation result but checks for argument values.
	 * @return Object The operation result.
	 */
	@Override
	public Object evaluateChecked()
	{
		// There are no arguments to check, so checked evaluation is the same as evaluate.
		return evaluate();
	}
	
	// function methods -------------------------------------------------------
    /**
     * Returns the name of the function.
     * @return String Name of the function.
     */
    @Override
    protected String getName()
	{
        return "SaeulenBeitraege";
    }

    /**
     * Returns a string containing the syntax of the function.
     * @return The syntax description of the function without any value.
     */
    @Override
    public String getSyntax()
	{
        // The empty parentheses match a function that takes no parameters.
        return "SaeulenBeitraege()";
    }
}
