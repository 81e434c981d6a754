/*
 * The TRUNC function: it drops the fractional part of a numeric argument and returns a Long. A
 * null argument returns null, and a non-numeric one returns null as well. Construction needs one
 * non-null argument. evaluateChecked throws a localized Error unless the value is numeric or the
 * argument is untyped.
 */
package unnamed;

public class TruncFunction extends FormulaFunction {

    public TruncFunction() {
        super();
    }

    public TruncFunction(Argument[] args) {
        super(args);
        if (args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: TRUNC(value)");
        }
     }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new TruncFunction(args);
    }

    @Override
    public Object evaluate() {
        Object num = args[0].evaluate();

        // A null value yields null
        if (isNullValue(num)) {
            return null;
        }
        if (num instanceof Number) {
            Number n = (Number) num;
            // longValue truncates toward zero, so 7.9 gives 7 and -7.9 gives -7; doubles beyond
            // the long range clamp to its limits.
            return new Long(n.longValue());
        }

        return null;
    }

    @Override
    public Object evaluateChecked() {
        Object num = args[0].evaluateChecked();
        // A numeric result or an untyped argument passes; anything else throws an Error carrying
        // the syntax.
        if (num instanceof Number
                || isUntyped(args[0])) {
            return evaluate();
        }
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    @Override
    protected String getName() {
        return "Trunc";
    }

    @Override
    public String getSyntax() {
        return "Trunc(x)";
    }

}
