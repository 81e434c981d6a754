/*
 * Formula function FixDiff(Total, Field_1, Field_2, ...). It hands the total to distributeAmount
 * together with the values behind the referenced cells, and always yields null as its own result.
 */
package unnamed;

public class FixDiffFunction extends AbstractTernaryFunction {
	public FixDiffFunction() {
		super();
	}

	public FixDiffFunction(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] newArgs) {
		return new FixDiffFunction(newArgs);
	}

	/**
	 * Nothing is distributed if the total is null-valued or not a Number, or if any later argument
	 * is not a CellReference or has no source. All cells are checked before any distribution
	 * happens.
	 */
	@Override
	public Object evaluate() {
		Object totalAmount = args[0].evaluate();
		if (isNullValue(totalAmount) || !(totalAmount instanceof Number)) {
			return null;
		}

		AbstractValue2[] values = new AbstractValue2[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			if (!(args[i] instanceof CellReference)) {
				return null;
			}
			values[i - 1] = ((CellReference) args[i]).getSource();
			if (values[i - 1] == null) {
				return null;
			}
		}

		distributeAmount(((Number) totalAmount).doubleValue(), values);
		return null;
	}

	@Override
	protected String getName() {
		return "FixDiff";
	}

	@Override
	public String getSyntax() {
		return "FixDiff(Total, Field_1, Field_2 [, Field_N])";
	}
}
