/*
 * A formula function that returns value times percent divided by 100 as a Double. evaluate yields
 * null for null or non-numeric inputs. evaluateChecked instead raises an Error unless each
 * argument is numeric or untyped.
 */
package unnamed;

/**
 * With this function you can calculate some percent value. It will return null if value or percent is null.
 *
 */
public class PercentFunction extends FormulaFunction {
    public PercentFunction() {
    }

    public PercentFunction(final Argument[] args) {
        super(args);
        // Fewer than two arguments or a null first argument is a syntax error. Arguments beyond
        // the second are never read.
        if (args == null || args.length < 2 || null == args[0]) {
            throw new Error("Syntax: Percent(value, percent)");
        }
    }

    @Override
    public FormulaFunction withArgs(final Argument[] args) {
        return new PercentFunction(args);
    }

    @Override
    public Object evaluate() {
        Object oValue = args[0].evaluate();
        Object oPercent = args[1].evaluate();
        // When the inherited hasNullArgument check reports a null, the result is null rather than
        // zero.
        if (hasNullArgument(oValue, oPercent)) {
            return null;
        }
        if (oValue instanceof Number && oPercent instanceof Number) {
            Number nValue = (Number) oValue;
            Number nPercent = (Number) oPercent;

            // A zero percent returns 0.0 whatever the value is.
            if (nPercent.doubleValue() == 0.) {
                return new Double(0.);
            }

            // Example: value 250 and percent 8 give 250 * 8 / 100 = 20.0.
            return new Double((nValue.doubleValue() * nPercent.doubleValue()) / 100.);
        }
        return null;
    }

    @Override
    public Object evaluateChecked() {
        Object oValue = args[0].evaluateChecked();
        Object oPercent = args[1].evaluateChecked();
        // Both arguments are evaluated in checked mode before the type test, so errors inside them
        // surface first.
        if (!(oValue instanceof Number || isUntyped(args[0]))
                || !(oPercent instanceof Number || isUntyped(args[1]))) {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
        return evaluate();
    }

    @Override
    public String getSyntax() {
        return "Percent(value, percent)";
    }

    @Override
    protected String getName() {
        return "Percent";
    }
}
