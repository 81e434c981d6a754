/*
 * Formula function formatNumber(number, pattern) that formats a numeric argument with a
 * java.text.DecimalFormat pattern. Plain evaluation returns null for null arguments or wrong
 * types. Checked evaluation throws an Error for wrongly typed arguments or an unusable pattern,
 * and then evaluates normally.
 */
package unnamed;

import java.text.DecimalFormat;

public class FormatNumberFunction extends FormulaFunction
{
    public FormatNumberFunction()
    {
    }

    public FormatNumberFunction(Argument[] args)
    {
        super(args);
        // Needs at least two arguments, with the first two non-null; anything else is thrown as a
        // syntax Error.
        if (args == null || args.length < 2 || args[0] == null || args[1] == null)
        {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    @Override
    public FormulaFunction withArgs(Argument[] expressions)
    {
        return new FormatNumberFunction(expressions);
    }

    @Override
    public Object evaluate()
    {
        Object number = args[0].evaluate();
        Object pattern = args[1].evaluate();

        if (hasNullArgument(number, pattern))
        {
            return null;
        }
        Object result = null;
        // Non-Number values or non-String patterns fall through to null. In an English locale,
        // 1234.5 with pattern "#,##0.00" gives "1,234.50".
        if (number instanceof Number && pattern instanceof String)
        {
            Number num = (Number) number;
            String p = (String) pattern;

            //format the number
            DecimalFormat df = new DecimalFormat(p);
            result = df.format(num);

        }
        return result;
    }

    @Override
    public Object evaluateChecked()
    {
        Object number = args[0].evaluateChecked();
        Object pattern = args[1].evaluateChecked();

        // Untyped arguments pass this check without being a Number or String.
        if (!((number instanceof Number) || isUntyped(args[0]))
                || !((pattern instanceof String) || isUntyped(args[1])))
        {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
        try
        {
            // Builds a throwaway DecimalFormat only to validate the pattern. A null pattern or an
            // untyped non-String value also fails here, because the cast and constructor
            // exceptions are caught and rethrown as Error.
            new DecimalFormat((String) pattern);
        }
        catch (Exception e)
        {
            throw new Error("Invalid DecimalFormat pattern: " + pattern);
        }

        return evaluate();
    }

    @Override
    protected String getName()
    {
        return "formatNumber";
    }

    @Override
    public String toString()
    {
        return getName() + "(" + args[0] + ", " + args[1] + ")";
    }

    @Override
    public String getSyntax()
    {
        return "formatNumber(number, pattern)";
    }
}
