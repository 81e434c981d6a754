package unnamed;

/**
 * This class implements a function that returns <code>true</code> if the tax
 * payer is married.
 */
public class IsMarriedFunction extends FormulaFunction {

	/**
     * Creates a new <code>IsMarriedFunction</code>.
     */
    public IsMarriedFunction() {
        super();
    }

    /**
     * Creates a new <code>IsMarriedFunction</code> with given sub formula.
     * 
     * @param sub the sub expressions if any.
     */
    public IsMarriedFunction(Argument[] sub) {
        super(sub);
    }

    /**
     * Returns a new <code>IsMarriedFunction</code> instance.
     */
    @Override
    public FormulaFunction withArgs(Argument[] sub) {
        return new IsMarriedFunction(sub);
    }

    /**
     * Always true.
     */
    @Override
    public boolean watchesStatusMarried() {
        // Marks this function as depending on the married status.
        return true;
    }

    /**
     * Returns whether the family info states married, or <code>null</code> if
     * the info is not available.
     */
    @Override
    public Object evaluate() {
        // Without a format the result is null with no warning. Warnings are printed only when the
        // calculator or its primary value is missing.
        if (getFormat() != null) {
            ValueSource3 info =
                getFormat().getValueCalculator();
            if (info != null) {
                if (info.getPrimary() != null) {
                    // The primary value is converted with DataTools.getBoolean.
                    return new Boolean(DataTools.getBoolean( info.getPrimary()));
                } else {
                    System.err.println("WARN. TaxSimple.isMarried: "
                            + "Method 'getStatusMarried()' returns null in "
                            + getRow() + " " + getColumn() + "!");
                }
            } else {
                System.err
                        .println("WARN. TaxSimple.isMarried: "
                                + "Unable to obtain a 'IFamilyInfoProvider' in "
                                + getRow() + " " + getColumn() + "!");
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Object evaluateChecked() {
        // No argument or type check is done, so checked evaluation can also return null.
        return evaluate();
    }

    /**
     * Returns the name of the function.
     */
    @Override
    protected String getName() {
        return "isMarried";
    }

    /**
     * Returns the formula string representation.
     */
    @Override
    public String getSyntax() {
        return "isMarried()";
    }
}
