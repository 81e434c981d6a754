package unnamed;

/**
 * Base for functions that scale an amount by a rate taken from the format's formula store.
 */
public abstract class AmountFunction extends FormulaFunction {

    public AmountFunction() {
        super();
    }

    /**
     * A first argument is required; without it construction fails with the syntax text.
     */
    public AmountFunction(final Argument[] args) {
        super(args);
        if (args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: "+getSyntax()); //$NON-NLS-1$
        }
    }

    @Override
    public boolean isScaled() {
        return true;
    }

    /* (non-Javadoc)
     * @see FormulaFunction#getName()
     */
    @Override
    protected abstract String getName();

    protected abstract boolean isSecondary();

    protected abstract double applyRate(double amount, double rate);
    
    /* (non-Javadoc)
     * @see Argument#evaluate()
     */
    @Override
    public Object evaluate() {
        // case 1: one argument
        // case 2: two arguments, with boolean switch
        Object amount = args[0].evaluate();
        // A second argument is only checked for a null value here; its value does not change the
        // result.
        Object toggle = args.length > 1 ? args[1].evaluate() : null;
        if (isNullValue(amount) || args.length > 1 && isNullValue(toggle)) {
            // "empty" return case
            return null;
        }
        if (amount instanceof Number) {
            Number base = (Number) amount;
            // A zero amount, or a missing format or formula store, yields null rather than zero.
            if (base.doubleValue() != 0 && getFormat() != null 
                    && getFormat().getFormulaStore() != null) {
                // applicable return values
            } else {
                // "empty" context case
                return null;
            }
            // The days value is the default rate, and secondary functions use the months value
            // instead.
            double rate = getFormat().getFormulaStore().getDays();
            if (isSecondary()) {
                // use the alternative rate
                rate = getFormat().getFormulaStore().getMonths();
            }
            double value = applyRate(base.doubleValue(), rate);
            return new Double(value);
        }
        // "empty" return case
        return null;
    }

    /* (non-Javadoc)
     * @see Argument#evaluateChecked()
     */
    @Override
    public Object evaluateChecked() {
        // case 1: one argument
        // case 2: two arguments, with boolean switch
        // disjunctive: the amount may be either checked or an element!!!
        Object amount = args[0].evaluateChecked();
        Object toggle = args.length > 1 ? args[1].evaluateChecked() : null;
        // default values must be of proper type
        if (args.length > 1) {
            // Because && binds tighter than ||, a numeric amount is accepted whatever the second
            // argument is. The type of the second argument only matters when the amount is
            // untyped.
            if (    amount instanceof Number 
                 || 
                    isUntyped(args[0]) 
                 && (    toggle instanceof Boolean 
                      || isUntyped(args[1]))) {
                return evaluate();
            }
        } else {
            if (    amount instanceof Number
                 || 
                    isUntyped(args[0])) { 
                return evaluate();
            }
        }
        throw new Error(localize("WrongFunctionArg")+
                " '"+getSyntax()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getSyntax();
    }

    /* (non-Javadoc)
     * @see FormulaFunction#getSyntax()
     */
    @Override
    public String getSyntax() {
        return getName()+"(amount)"; //$NON-NLS-1$
    }

}
