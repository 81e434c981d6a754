package unnamed;

/**
 * Returns the maximum allowed percentage for 3a pillar contributions.
 */
public class GhMaxProzentS3aSeFunction extends NumericFunction
{
    
    public GhMaxProzentS3aSeFunction()
    {
        
    }
    
    public GhMaxProzentS3aSeFunction(Argument[] args)
    {
        super(args);
    }
    
    @Override
    public FormulaFunction withArgs(Argument[] args)
    {
        return new GhMaxProzentS3aSeFunction(args);
    }
    
    /**
     * Returns the function name.
     * @return The function name.
     */
    @Override
    protected String getName()
    {
        return "GH_MaxProzent_S3a_SE";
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
        // lookup. The maximum percentage is returned unscaled, because isScaled is false.
        return ExpenseItem.forCode(CantonCodes.normalize(getDateFormat())).getMaxPercent();
    }
}
