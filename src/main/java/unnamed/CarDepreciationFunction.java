/*
 * Formula function that resolves a table into a CarDepreciationCalculator. Use the no-argument
 * instance only to call withArgs.
 */
package unnamed;

public class CarDepreciationFunction extends AbstractTableFunction {
	public CarDepreciationFunction() {
	}

	public CarDepreciationFunction(Argument[] args) {
		super(args);
		// Null or empty arguments, or a null first argument, fail at once with an Error that shows
		// the syntax.
		if ((args == null) || (args.length < 1) || (args[0] == null)) {
			throw new Error("Syntax: " + getSyntax());
		}
	}

	@Override
	public BaseFunction withArgs(Argument[] args) {
		return new CarDepreciationFunction(args);
	}

	@Override
	protected AbstractTaxFunction2 resolveTable(Table table) {
		// The calculator's context holds this function's context, with the table added at the end.
		ApplicationContext ctx = Argument.createContext(this);
		ctx.add(table);
		return new CarDepreciationCalculator(ctx);
	}

	@Override
	protected String getName() {
		return "CarDepreciation";
	}
}
