/*
 * Formula function taking two numeric arguments, code and counter, whose calculation runs in
 * BaseFunction with a ChildDeductionCalculator2 that getTaxFunction builds from them. It reports
 * that it watches Sozialabzug data and married status. evaluate returns null unless both arguments
 * evaluate to non-null numbers, and evaluateChecked rejects non-numeric typed arguments before
 * deferring to the base class.
 */
package unnamed;

public class GhKinderZusatzAbzugFunction extends BaseFunction
{
    public GhKinderZusatzAbzugFunction()
    {
    }

    public GhKinderZusatzAbzugFunction(Argument[] args)
    {
        super(args);
        // Fewer than two arguments, or a null first or second argument, is a syntax error thrown
        // as Error.
        if (args == null || args.length < 2 || args[0] == null || args[1] == null)
        {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    @Override
    public FormulaFunction withArgs(Argument[] args)
    {
        return new GhKinderZusatzAbzugFunction(args);
    }

    @Override
    public boolean watchesSozialabzugData()
    {
        return true;
    }

    @Override
    public boolean watchesStatusMarried()
    {
        return true;
    }

    @Override
    protected AbstractTaxFunction2 getTaxFunction()
    {
        // The context receives code and then counter as Integers, in that order; non-numeric
        // values arrive as 0.
        ApplicationContext context = Argument.createContext(this);
        context.add(new Integer(getCodeValue()));
        context.add(new Integer(getCounterValue()));
        return new ChildDeductionCalculator2(context);
    }

    /**
     * Returns the code argument as int, or 0 if it is not a number.
     *
     * @return code value
     */
    protected int getCodeValue()
    {
        Object arg = args[0].evaluate();
        if (!isNullValue(arg) && arg instanceof Number)
        {
            // intValue truncates, so 2.9 becomes 2; the same holds for the counter.
            return ((Number) arg).intValue();
        }
        return 0;
    }

    /**
     * Returns the counter argument as int, or 0 if it is not a number.
     *
     * @return counter value
     */
    protected int getCounterValue()
    {
        Object arg = args[1].evaluate();
        if (!isNullValue(arg) && arg instanceof Number)
        {
            return ((Number) arg).intValue();
        }
        return 0;
    }

    @Override
    public Object evaluateChecked()
    {
        Object codeArg = args[0].evaluateChecked();
        Object counterArg = args[1].evaluateChecked();
        // Untyped arguments pass even when they are not numbers; this test runs before
        // BaseFunction's own checks.
        if (!((codeArg instanceof Number) || isUntyped(args[0]))
                || !((counterArg instanceof Number) || isUntyped(args[1])))
        {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
        return super.evaluateChecked();
    }

    @Override
    public Object evaluate()
    {
        Object codeArg = args[0].evaluate();
        Object counterArg = args[1].evaluate();

        if (hasNullArgument(codeArg, counterArg))
        {
            return null;
        }
        // Any non-Number argument yields null rather than an error.
        if (codeArg instanceof Number && counterArg instanceof Number)
        {
            return super.evaluate();
        }
        return null;
    }

    @Override
    public String getSyntax()
    {
        return getName() + "(code, counter)";
    }

    @Override
    protected String getName()
    {
        return "GH_Kinder_ZusatzAbzug";
    }
}
