/*
 * Formula function replaceAll(orig_string, regex, replace_with). evaluateChecked checks the
 * argument types and the regex syntax, raising Errors on bad input, and then delegates to
 * evaluate. evaluate compiles the pattern and applies Matcher.replaceAll to the first argument
 * with the third as the replacement. evaluate returns null instead of failing when any value is
 * null or the regex does not compile.
 */
package unnamed;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Provides modularization support for the <code>replaceAll</code> function.
 */
public class ReplaceAllFunction extends FormulaFunction
{
    // public interface ------------------------------------------------------- 
    public ReplaceAllFunction() {}

    public ReplaceAllFunction(Argument[] args)
    {
        super(args);

        // Exactly three arguments are required; super has already stored them when this check
        // throws.
        if (args == null || args.length != 3)
            throw new Error("Syntax: replaceAll(orig_string, regex, replace_with)");
    }

    @Override
    public FormulaFunction withArgs(Argument[] args)
    {
        return new ReplaceAllFunction(args);
    }

    @Override
    public Object evaluateChecked()
    {
        // receive appropriate argument value types
        Object value1 = args[0].evaluateChecked();
        Object value2 = args[1].evaluateChecked();
        Object value3 = args[2].evaluateChecked();

        // && binds tighter than ||, so each line tests one argument: it must yield a String unless
        // the argument is untyped.
        if (!(value1 instanceof String) && !isUntyped(args[0]) || 
                !(value2 instanceof String) && !isUntyped(args[1]) ||
                !(value3 instanceof String) && !isUntyped(args[2]))
        {
            throw new Error(localize("WrongFunctionArg") + 
                    " '" + getSyntax() + "'");
        }
        
        // ensure the specified regular expression is valid
        if (!isNullValue(value2))
        {
            try
            {
                // Compiled only to surface a syntax error as a localized Error; the pattern itself
                // is discarded.
                Pattern.compile(value2.toString());
            }
            catch (PatternSyntaxException exc)
            {
                throw new Error(localize("RegexError"));
            }
        }
        
        return evaluate();
    }

    @Override
    protected String getName()
    {
        return "replaceAll";
    }

    @Override
    public String getSyntax()
    {
        return "replaceAll(orig_string, regex, replace_with)";
    }

    @Override
    public Object evaluate()
    {
        Object value1 = args[0].evaluate();
        Object value2 = args[1].evaluate();
        Object value3 = args[2].evaluate();

        // compile expression pattern but always check for errors
        Pattern expr = null;
        
        if (!isNullValue(value2))
        {
            try
            {
                expr = Pattern.compile(value2.toString());
            }
            catch (PatternSyntaxException exc)
            {
                return null;
            }
        }
        
        // Example: replaceAll("a-b-c", "-", "+") yields "a+b+c". The replacement is interpreted by
        // Matcher, so "$1" inserts group 1.
        if (!isNullValue(value1) && expr != null && !isNullValue(value3))
            return expr.matcher(value1.toString()).replaceAll(value3.toString());
    
        return null;
    }

}
