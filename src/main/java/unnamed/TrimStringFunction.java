/*
 * TrimStr formula function of one argument: withArgs requires a non-null first argument and
 * returns a new instance. evaluate trims a String result, returns null for a null value and turns
 * any other type into an empty string.
 */
package unnamed;

public class TrimStringFunction extends FormulaFunction {

    public TrimStringFunction() {
    }

    public TrimStringFunction(Argument args[]) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument args[]) {
        if (args == null || args.length < 1 || args[0] == null)
            throw new Error("Syntax: TrimStr(string)");
        else
            return new TrimStringFunction(args);
    }

    @Override
    public Object evaluate() {
        Object o = args[0].evaluate();
        if (isNullValue(o))
            return null;
        if (o instanceof String)
            return ((String)o).trim();
        else
            return "";
    }

    @Override
    public Object evaluateChecked() {
        // Accepts a String or untyped argument and then evaluates it again through evaluate; any
        // other type throws a localized Error.
        if (args[0].evaluateChecked() instanceof String || isUntyped(args[0]))
            return evaluate();
        else
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    @Override
    protected String getName() {
        return "TrimStr";
    }

    @Override
    public String getSyntax() {
        return (new StringBuilder()).append("TrimStr(").append("string").append(")").toString();
    }
}
