package unnamed;

/**
 * SYNTAX: BA_PriceAuto(step)<br>
 * PURPOSE: returns the positive value of the current canton's table for the given step
 * (1-based; step 1 if the argument is not a number), otherwise null.
 */

public class PriceAutoFunction extends FormulaFunction {

    /**
     * Constructor
     *
     */
    public PriceAutoFunction() {
       super();
    }

    /**
     * Constructor
     *
     * @param args
     */
    public PriceAutoFunction(Argument[] args) {
        super(args);
        // At least one non-null argument is required; otherwise an Error is thrown.
        if ((args == null) || (args.length < 1) || (args[0] == null)) {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new PriceAutoFunction(args);
    }

    @Override
    public Object evaluate() {
    	Object value =args[0].evaluate();
    	// Defaults to step 1 for non-numbers. intValue truncates, so 2.7 gives step 2 and index 1.
    	int step = 1;
    	if (value instanceof Number)
    		step = ((Number) value).intValue();
    	int idx = step - 1;
    	
    	ExpenseItem currentCanton = ExpenseItem.forCode(CantonCodes.codeAt(getDateFormatCode()));
    	InsuranceTable table = currentCanton.getTable();			
		double tableValue = table.valueAt(idx);
		// Zero or negative table values give null.
		if (tableValue > 0) {
			return new Double(tableValue);
		}
		return null;
    }

    @Override
    public Object evaluateChecked() {
        // Untyped arguments are accepted as well as numbers.
        if (args[0].evaluateChecked() instanceof Number || isUntyped(args[0]))
            return evaluate();

        throw new Error(localize("WrongFunctionArg") + " '"
                + getSyntax() + "'");
    }

    /**
     * Syntax of this function as shown to external users.
     */
    @Override
    public String getSyntax() {
        return "BA_PriceAuto(step)";
    }

    /**
     * Internal name of the function.
     */
    @Override
    protected String getName() {
        return "BA_PriceAuto";
    }
}
