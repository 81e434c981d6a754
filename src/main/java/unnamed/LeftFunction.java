/*
 * Formula function Left(string, count) that returns the first count characters of a string.
 * withArgs validates the arguments and builds the instance; evaluateChecked checks argument types
 * before delegating to evaluate. evaluate yields null for null values and an empty string for
 * wrong types or a negative count.
 */
package unnamed;

/**
 * This class implements the 'Left' function.
 *
 */
public class LeftFunction extends FormulaFunction {

    public LeftFunction() {
        super();
    }

    public LeftFunction(final Argument[] args) {
        super(args);
    }

    /* (non-Javadoc)
     * @see FormulaFunction#withArgs(Argument[])
     */
    @Override
    public FormulaFunction withArgs(final Argument[] args) {
        // Both arguments are required; fewer than two or a null entry raises an Error naming the
        // syntax.
        if (args == null || args.length < 2 
                || args[0] == null || args[1] == null) {
            throw new Error("Syntax: Left(string, count)");
        }
        return new LeftFunction(args);
    }

    /* (non-Javadoc)
     * @see Argument#evaluate()
     */
    @Override
    public Object evaluate() {
        Object string = args[0].evaluate();
        Object count = args[1].evaluate();
        // A null value in either argument propagates as null rather than an empty string.
        if (isNullValue(string) || isNullValue(count)) {
            return null;
        }
        // These defaults remain when an argument has the wrong type, and the result is then an
        // empty string.
        String prefix = ""; //$NON-NLS-1$
        int length = -1;
        if (string instanceof String) {
            prefix = (String) string;
        }
        if (count instanceof Number) {
            length = ((Number) count).intValue();
        }
        try {
            // Math.min clamps the count to the string length: "Hello" with 3 gives "Hel", and with
            // 10 gives "Hello".
            return prefix == "" || length == -1 //$NON-NLS-1$
                    ? "" //$NON-NLS-1$
                    : prefix.substring(0, Math.min(length, prefix.length()));
        } catch (IndexOutOfBoundsException force) {
            return ""; //$NON-NLS-1$
        }
    }

    /* (non-Javadoc)
     * @see Argument#evaluateChecked()
     */
    @Override
    public Object evaluateChecked() {
        // intermediate value, tolerated reference, invalid type
        Object string = args[0].evaluateChecked();
        Object count = args[1].evaluateChecked();
        // Each argument must have its expected type or be an untyped reference; otherwise a
        // localized wrong-argument Error is thrown.
        if (      (string instanceof String || isUntyped(args[0]))
               && (count instanceof Number || isUntyped(args[1]))) {
            return evaluate();
        }
        throw new Error(localize("WrongFunctionArg")+
                " '"+getSyntax()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /* (non-Javadoc)
     * @see FormulaFunction#getName()
     */
    @Override
    protected String getName() {
        return "Left"; //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see FormulaFunction#getSyntax()
     */
    @Override
    public String getSyntax() {
        return "Left(string, count)"; //$NON-NLS-1$
    }

}
