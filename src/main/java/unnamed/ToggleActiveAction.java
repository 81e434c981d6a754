/*
 * Formula function named setActive that locks or unlocks a value; withArgs makes a new instance
 * for each argument list, and applyFlag only acts when the target's lock state differs from the
 * flag.
 */
package unnamed;

public class ToggleActiveAction extends FieldFlagFunction
{
    public ToggleActiveAction() {}
    
    public ToggleActiveAction( Argument[] de )
    {
        super( de );
    }
    /**
     * creates a configured instance.
     * @param de
     */
    @Override
    public FormulaFunction withArgs( Argument[] de )
    {
        return new ToggleActiveAction(de);
    }
    /**
     * function identifier.
     */
    @Override
    protected String getName()
    {
        return "setActive";
    }
    /**
     * toggles the active status. 
     * @param target
     * @param flag 
     */
    @Override
    protected void applyFlag( AbstractValue2 target, boolean flag )
    {
        if( flag )
        {
            if( target.isLocked() )
                target.setLocked( false );
        }
        else
        {
            if( !target.isLocked() )
            {
                // Cleared first, then locked; an already locked target keeps its value.
                target.reset();
                target.setLocked( true );
            }
        }
    }    
}
