package unnamed;

/** 
 * Base class for expressions providing element related information.
 */
public abstract class ElementValueExpression extends FormulaFunction
{
    // constructor ------------------------------------------------------------    
    public ElementValueExpression() 
    {
    }
    
    /**
     * The arguments are passed to FormulaFunction and are not read by this class.
     */
    public ElementValueExpression(Argument[] args)
    {
        super(args);
    }
    
    // implementation ---------------------------------------------------------    
    /**
     * Returns the element related information.
     * @return A Double instance representing the element related information 
     *          (or null if not applicable).
     */
    @Override
    public Object evaluate()
    {
        AbstractValue2 element = getElement();
        
        // A missing or empty element yields null, not 0.0.
        if (element != null && !element.isEmpty())
            return new Double(DataTools.getDoubleValue(element));
    
        return null;
    }
    
    /**
     * The class does not perform operations on its arguments so it will never
     * raise any argument errors.
     * @return Object A Double instance or null.
     */    
    @Override
    public Object evaluateChecked()
    {
        return evaluate();
    }

    // helpers ----------------------------------------------------------------
    /**
     * Returns the implicitely identified element.
     * @return AbstractValue2 The identified element (or null if not applicable).
     */
    protected abstract AbstractValue2 getElement();
    
    // debugging support ------------------------------------------------------    
    @Override
    public String toString()
    {
        // Debug output shows the expression's syntax text.
        return getSyntax();
    }
}
