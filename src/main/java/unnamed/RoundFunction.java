/*
 * Formula function that rounds its first argument to the nearest multiple of an optional second
 * argument, or to a whole number when that argument is absent.
 */
package unnamed;

public class RoundFunction extends FormulaFunction
{

    public RoundFunction()
    {
        super();
    }

    public RoundFunction(Argument[] arguments)
    {
        super(arguments);
        // A missing first argument is rejected when the function is built rather than when it is
        // evaluated.
        if (arguments == null || arguments.length < 1 || args[0] == null)
            throw new Error("Syntax: ROUND(value [, m])");
    }

    @Override
    public FormulaFunction withArgs(Argument[] arguments)
    {
        return new RoundFunction(arguments);
    }

    @Override
    public Object evaluate()
    {
        Object x = args[0].evaluate();
        Object m = args.length > 1 ? args[1].evaluate() : null;
        if (isNullValue(x))
            return null;
        else if (x instanceof Number)
        {
            Number xVal = ((Number) x);
            // A zero, missing or non-numeric m falls back to plain rounding. Example: x 17 with m
            // 5 gives round(3.4) * 5 = 15.0, and x 2.5 without m gives 3.0, since Math.round
            // rounds halves upward.
            if (m instanceof Number && ((Number) m).doubleValue() != 0.0d)
            {
                Number mVal = ((Number) m);
                return new Double(Math.round(xVal.doubleValue()
                        / mVal.doubleValue())
                        * mVal.doubleValue());
            }
            else
            {
                return new Double(Math.round(xVal.doubleValue()));
            }
        }
        // A non-null, non-numeric x gives null.
        return null;
    }

    @Override
    public Object evaluateChecked()
    {
        Object x = args[0].evaluateChecked();
        Object m = args.length > 1 ? args[1].evaluateChecked() : null;
        // With two arguments, evaluate runs when x is numeric, when the first argument is untyped
        // and m is numeric, or when the second argument is untyped, because && binds tighter than
        // ||. Any other case throws an error that names the syntax.
        if (args.length > 1)
        {
            if (x instanceof Number
                    || isUntyped(args[0]) && m instanceof Number
                    || isUntyped(args[1]))
                return evaluate();
        }
        else if (x instanceof Number || isUntyped(args[0]))
            return evaluate();
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    @Override
    protected String getName()
    {
        return "Round";
    }

    @Override
    public String getSyntax()
    {
        return "Round(x [, m])";
    }
}
