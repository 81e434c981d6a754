package unnamed;

/**
 * Returns the maximum allowed fixed amount for 3a pillar contributions.
 */
public class GhMaxBetragS3aSeFunction extends NumericFunction
{
    
    public GhMaxBetragS3aSeFunction()
    {
        
    }
    
    public GhMaxBetragS3aSeFunction(Argument[] args)
    {
        super(args);
    }
    
    @Override
    public FormulaFunction withArgs(Argument[] args)
    {
        return new GhMaxBetragS3aSeFunction(args);
    }
    
    /**
     * Returns the function name.
     * @return The function name.
     */
    @Override
    protected String getName()
    {
        return "GH_MaxBetrag_S3a_SE";
    }
    
    /**
     * Returns whether the function result must be scaled.
     * @return <code>true</code>, if the result must be scaled, <code>false</code> otherwise.
     */
    @Override
    public boolean isScaled()
    {
        return false;
    }

    /**
     * Method computes and returns the value of the function.
     * @return A double value with the computed value.
     */
    @Override
    protected double computeValue()
    {
        // The canton code comes from getDateFormat() and is normalized before the ExpenseItem
        // lookup. The maximum amount is returned unscaled, because isScaled is false.
        return ExpenseItem.forCode(CantonCodes.normalize(getDateFormat())).getMaxAmount();
    }
}
