/*
 * Formula function that returns the start year from getStartYear as an Integer. Arguments are
 * accepted but not read, and evaluateChecked does no type checks before returning the same value
 * as evaluate.
 */
package unnamed;

public class TaxYearFunction extends FormulaFunction
{
    public TaxYearFunction()
    {
        super();
    }

    public TaxYearFunction(Argument[] arguments)
    {
        super(arguments);
    }

    @Override
    public FormulaFunction withArgs(Argument[] arguments)
    {
        return new TaxYearFunction(arguments);
    }

    @Override
    public Object evaluate()
    {
        return new Integer(getStartYear());
    }

    @Override
    public Object evaluateChecked()
    {
        return evaluate();
    }

    @Override
    protected String getName()
    {
        return "TaxYear";
    }

    @Override
    public String getSyntax()
    {
        return "TaxYear()";
    }
}
