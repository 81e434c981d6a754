/*
 * Abstract formula function that hands its evaluation to a tax function object obtained from the
 * subclass through getTaxFunction; both evaluation paths return null when no such object is
 * available.
 */
package unnamed;

public abstract class BaseFunction extends FormulaFunction
{
    public BaseFunction()
    {
        super();
    }

    public BaseFunction(Argument[] arguments)
    {
        super(arguments);
    }

    @Override
    public Object evaluateChecked()
    {
        AbstractTaxFunction2 f = this.getTaxFunction();
        if (f != null)
            return f.evaluateDefault();
        return null;
    }

    @Override
    public Object evaluate()
    {
        AbstractTaxFunction2 f = this.getTaxFunction();
        if (f != null)
        {
            Double result = f.evaluate();
            // The fetched object is disposed right after its evaluate call and getTaxFunction is
            // asked again on the next evaluation; evaluateChecked does not dispose it.
            f.dispose();
            f = null;
            if (result != null)
                return result;
        }
        return null;
    }

    protected abstract AbstractTaxFunction2 getTaxFunction();
}
