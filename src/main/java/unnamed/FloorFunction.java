/*
 * The spreadsheet-style FLOOR function. With one argument it rounds down to a whole number. With a
 * second, nonzero numeric argument it rounds down to a multiple of that argument. Construction
 * needs at least one non-null argument. evaluateChecked applies an argument-type check before
 * delegating to evaluate.
 */
package unnamed;

public class FloorFunction extends FormulaFunction {

    public FloorFunction() {
        super();
    }

    public FloorFunction(Argument[] args) {
        super(args);
        if (args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: FLOOR(value [, m])");
        }
     }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new FloorFunction(args);
    }

    @Override
    public Object evaluate() {
        Object num = args[0].evaluate();
        Object m = args.length > 1 ? args[1].evaluate() : null;

        // A null value yields null
        if (isNullValue(num)) {
            return null;
        }
        if (num instanceof Number) {
            Number n = (Number) num;
            if (m instanceof Number) {
                // A zero or non-numeric m falls through to a plain floor, which avoids dividing by
                // zero.
                if (((Number) m).doubleValue() != 0) {
                    Number mc = (Number) m;
                    // Divides, floors, then scales back: Floor(7.5, 2) gives floor(3.75) * 2 =
                    // 6.0, and Floor(-7.5, 2) gives floor(-3.75) * 2 = -8.0.
                    return new Double(Math.floor(n.doubleValue() / mc.doubleValue()) * mc.doubleValue());
                }
            }
            return new Double(Math.floor(n.doubleValue()));
        }

        // A non-null value that is not a Number yields null.
        return null;
    }

    @Override
    public Object evaluateChecked() {
        Object num = args[0].evaluateChecked();
        Object m = args.length > 1 ? args[1].evaluateChecked() : null;
        // With two arguments, a numeric value is accepted, or an untyped first argument with a
        // numeric m, or any untyped second argument. With one argument, the value must be numeric
        // or untyped. Anything else throws an Error carrying the localized message and the syntax.
        if (args.length > 1) {
            if (num instanceof Number
                    || (isUntyped(args[0]) && m instanceof Number)
                    || isUntyped(args[1])) {
                return evaluate();
            }
        } else {
            if (num instanceof Number
                    || isUntyped(args[0])) {
                return evaluate();
            }
        }
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    @Override
    protected String getName() {
        return "Floor";
    }

    @Override
    public String getSyntax() {
        return "Floor(x [, m])";
    }

}
