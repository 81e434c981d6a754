package unnamed;

/**
 * An abstract baseclass for functions that get required arguments.
 */
public abstract class ArgumentFunction extends BaseFunction {

	/**
     * Creates a new <code>ArgumentFunction</code> during initialization time.
     */
    public ArgumentFunction() {
        super();
    }

    /**
     * Creates a new <code>ArgumentFunction</code> with given sub formula.
     * 
     * @param sub the sub expressions as required arguments.
     * @exception Error if sub expressions are missing.
     */
    public ArgumentFunction(Argument[] sub) {
        super(sub);
        // Checked after super(sub), since Java requires the super call first. A null array, an
        // empty array or a null first argument are all rejected, with the syntax in the message.
        if (sub == null || sub.length < 1 || sub[0] == null) {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    /**
     * Returns <code>true</code> always.
     */
    @Override
    public boolean requiresFirstArg() {
        return true;
    }

    /**
     * Evaluates the function and raises an error if the first argument is not
     * numeric or the second argument is neither numeric nor a string.
     */
    @Override
    public Object evaluateChecked() {
        Object fa = args[0].evaluateChecked();
        Object sa = null;
        // Only the first two arguments are evaluated and type-checked here; any further arguments
        // are not looked at.
        if (args.length > 1) {
            sa = args[1].evaluateChecked();
        }
        if (args.length > 1) {
            // An untyped argument passes whatever its evaluated value is.
            if ((fa instanceof Number || isUntyped(args[0]))
                    && (sa instanceof Number || sa instanceof String || isUntyped(args[1]))) {
                return super.evaluateChecked();
            }
        } else {
            if (fa instanceof Number || isUntyped(args[0])) {
                return super.evaluateChecked();
            }
        }
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax()
                + "'");
    }

    /**
     * Evaluates the function and returns the calculated data. If the function
     * could not be evaluated <code>null</code> is returned. The first argument
     * must be a number, a second argument a number or a string.
     * 
     * @return the value of the given function.
     */
    @Override
    public Object evaluate() {
        Object fa = args[0].evaluate();
        Object sa = null;
        if (args.length > 1) {
            sa = args[1].evaluate();
        }
        // If any present argument evaluates to a null value, the result is null and the base
        // evaluation is never called.
        if (!isNullValue(fa) && (args.length > 1 ? !isNullValue(sa) : true)) {
            if (fa instanceof Number
                    && (args.length > 1 ? sa instanceof Number
                            || sa instanceof String : true)) {
                return super.evaluate();
            }
        }
        return null;
    }

    /**
     * Returns the string representation of this expression.
     * 
     * @return the string representation.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getName());
        buffer.append("(");
        // Only the first two arguments are printed.
        buffer.append(args[0]);
        if (args.length > 1) {
            buffer.append(", ");
            buffer.append(args[1]);
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Returns the name of the function.
     */
    @Override
    abstract protected String getName();
}
