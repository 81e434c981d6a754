package unnamed;

/**
 * SQRT(value) Quadratwurzel
 */
public class SqrtFunction extends FormulaFunction {

    /**
     * Default constructor
     */
    public SqrtFunction() {
    }


    /**
     * Constructor
     *
     * @param arg The argument to be passed to the function
     */
    public SqrtFunction(Argument[] arg) {
        super(arg);

        // Fails at construction when the single argument is missing or null.
        if (arg == null || arg.length < 1 || arg[0] == null) {
            throw new Error("Syntax: SQRT(value)");
        }
    }


    /**
     * Returns a new instance of this function with the given arguments
     *
     * @param args The expressions this function calls upon.
     */
    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new SqrtFunction(args);
    }


    /**
     * Evaluates sqrt(value)
     *
     * @return the square root, or null if the argument is no number
     */
    @Override
    public Object evaluate() {
        Object value = args[0].evaluate();
        // A null argument stays null, and a non-numeric value also gives null rather than an
        // error.
        if (isNullValue(value)) {
            return null;
        }
        if (value instanceof Number) {
            Number arg1 = (Number) value;
            // The result is always a Double: 9 gives 3.0, and a negative number gives NaN.
            Double result = new Double(Math.sqrt(arg1.doubleValue()));
            return result;
        }
        else {
            return null;
        }
    }


    /**
     * Returns the definition of this expression. errors may be raised at this
     * point, whereas evaluate is meant to relay on earlier validations and to
     * be highly performant.
     *
     * @return definition of this expression
     */
    @Override
    public Object evaluateChecked() {

        // Das Argument muss entweder eine Number sein oder eine Argument,
        // deren Inhalt eine Number sein wird
        Object value = args[0].evaluateChecked();

        // Untyped arguments pass this check, since their content may still turn out to be a
        // number.
        if (!(value instanceof Number) && !(isUntyped(args[0]))) {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }

        return evaluate();

    }


    /**
     * Returns the name of this function
     * @return Name of this function
     */
    @Override
    protected String getName() {
        return "Sqrt";
    }


    /**
     * Returns the syntax of this function. This basically means the name of the function and the
     * parameters it accepts. To distinguish it from other functions, the syntax might be a better approach than
     * only the name, as the syntax reveals the parameters passed.
     * @return This function's syntax.
     */
    @Override
    public String getSyntax() {
        return "Sqrt(x)";
    }
}
