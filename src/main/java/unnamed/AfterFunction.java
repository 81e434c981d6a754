/*
 * Formula function that tests whether one date comes after another. The two-argument constructor
 * rejects input with fewer than two non-null arguments. evaluate computes both arguments and
 * returns null when hasNullArgument reports a null. Otherwise it returns a Boolean that is true
 * only when both results are Dates and the first is strictly later. evaluateChecked first requires
 * each argument to yield a Date or be untyped, then delegates to evaluate.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

public class AfterFunction extends FormulaFunction {
    public AfterFunction() {
    }

    public AfterFunction(Argument[] args) {
        super(args);
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            throw new Error("Syntax: " + this.getSyntax());
        }
    }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new AfterFunction(args);
    }

    @Override
    public Object evaluate() {
        Object first = super.args[0].evaluate();
        Object second = super.args[1].evaluate();
        if (hasNullArgument(first, second)) {
            return null;
        } else {
            boolean result = false;
            // Operands that are not Dates give false here; only evaluateChecked raises an error
            // for them.
            if (first instanceof Date && second instanceof Date) {
                result = ((Date) first).after((Date) second);
            }

            return new Boolean(result);
        }
    }

    @Override
    public Object evaluateChecked() {
        Object first = super.args[0].evaluateChecked();
        Object second = super.args[1].evaluateChecked();
        if ((!(first instanceof Date) && !isUntyped(super.args[0])) || (!(second instanceof Date) && !isUntyped(super.args[1]))) {
            throw new Error(localize("WrongFunctionArg") + " '" + this.getSyntax() + "'");
        } else {
            return this.evaluate();
        }
    }

    @Override
    protected String getName() {
        return "After";
    }

    @Override
    public String toString() {
        return this.getName() + "(" + super.args[0] + ", " + super.args[1] + ")";
    }

    @Override
    public String getSyntax() {
        return "After(date_first, date_second)";
    }
}
