/*
 * Computes the absolute value of a formula function's first argument. The constructor with
 * arguments rejects a missing first argument, evaluate maps the value, and evaluateChecked checks
 * the argument's type before delegating to evaluate.
 */
package unnamed;

public class AbsFunction extends FormulaFunction {

    public AbsFunction() {
        super();
    }

    public AbsFunction(Argument[] args) {
        super(args);

        // Checking here lets evaluate read args[0] without its own null or length checks.
        if(args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: ABS(value)");
        }
    }

    public FormulaFunction withArgs(Argument[] args) {
        return new AbsFunction(args);
    }

    public Object evaluate() {
        Object arg = args[0].evaluate();

        if(isNullValue(arg)) {
            return null;
        }

        if(arg instanceof Number) {
            Number n = (Number) arg;

            // A Long stays a Long; any other Number becomes a Double. For example, Integer -3
            // yields Double 3.0.
            if(n instanceof Long) {
                return new Long(Math.abs(n.longValue()));
            } else {
                return new Double(Math.abs(n.doubleValue()));
            }
        }

        return null;
    }

    public Object evaluateChecked() {
        Object argument = args[0].evaluateChecked();

        // Untyped arguments pass this check even when they are not numbers, and evaluate then
        // returns null for them.
        if(!(argument instanceof Number) && !isUntyped(args[0])) {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }

        return evaluate();
    }

    protected String getName() {
        return "Abs";
    }

    public String getSyntax() {
        return "Abs(x)";
    }
}
