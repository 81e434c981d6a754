/*
 * A formula function whose value is the flat rate of an ExpenseItem, chosen by the canton index
 * derived from getDateFormat(). evaluateChecked accepts only a numeric or untyped first argument.
 * getScaleFactor caps the inherited scale factor at that argument's numeric value.
 */
package unnamed;

public class PauschalWeiterbildungskostenFunction extends NumericFunction {
    public PauschalWeiterbildungskostenFunction() {
    }

    public PauschalWeiterbildungskostenFunction(final Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(final Argument[] args) {
        return new PauschalWeiterbildungskostenFunction(args);
    }

    @Override
    protected String getName() {
        return "BA_Pauschal_Weiterbildungskosten";
    }

    @Override
    protected double computeValue() {
        // The code returned by getDateFormat() is turned into a canton index, and that index
        // selects the expense item whose flat rate is returned.
        final ExpenseItem expense = ExpenseItem.forIndex(CantonCodes.indexOfCode(getDateFormat()));
        return expense.getFlatRate();
    }

    /**
     * Produces an error if the argument is non-numeric.
     */
    @Override
    public Object evaluateChecked() {
        // With no arguments, checking yields null instead of a value.
        if (args.length > 0) {
            if (args[0].evaluateChecked() instanceof Number || isUntyped(args[0]))
                return evaluate();
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
        return null;
    }

    /**
     * Limits the scale factor to the numeric value of the first argument.
     */
    @Override
    protected double getScaleFactor() {
        // Example: an argument of 500 against an inherited factor of 1000 gives 500. A non-numeric
        // argument, or no argument, keeps the inherited factor.
        if (args.length > 0) {
            Object verdienst = args[0].evaluate();
            if (verdienst instanceof Number) {
                return Math.min(((Number) verdienst).doubleValue(), super.getScaleFactor());
            }
        }
        return super.getScaleFactor();
    }
}
