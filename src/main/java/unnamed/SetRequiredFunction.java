package unnamed;

/** 
 * Provides modularization support for the <code>setRequired</code> function.
 */
public class SetRequiredFunction extends FieldFlagFunction
{
    // constructor ------------------------------------------------------------
    public SetRequiredFunction() {}

    public SetRequiredFunction(Argument[] args)
	{
		super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument[] args)
	{
		return new SetRequiredFunction(args);
    }

    @Override
    protected String getName()
	{
        return "setRequired";
    }

    // operations -------------------------------------------------------------
    @Override
    protected void applyFlag(AbstractValue2 item, boolean flag)
	{
        // The flag is written and notifyUpdated called only on a real change, so repeating the
        // same flag sends no update.
        if (flag != item.isRequired())
        {
           // set required state of the item depending
           // on the flag's state
           item.setRequired(flag);

           // announce changes
           item.notifyUpdated();
        }
    }
}
