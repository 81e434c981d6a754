package unnamed;

public class RowCountFunction extends FormulaFunction {
	public RowCountFunction() {
		super();
	}

	public RowCountFunction(Argument[] args) {
		super(args);
		if ((args == null) || !(args.length >= 2) || (args[0] == null)
				|| (args[1] == null)) {
			throw new Error("Syntax: getRowCount(table, countEmptyRows)");
		}
	}

	@Override
	public FormulaFunction withArgs(Argument[] newArgs) {
		return new RowCountFunction(newArgs);
	}

	@Override
	public Object evaluate() {
		Argument arg0 = args[0];
		Object arg1 = args[1].evaluate();
		if (arg0 instanceof CellReference && arg1 instanceof Boolean) {
			CellReference ref = (CellReference) arg0;
			if (ref.getSource() instanceof Table) {
				Table table = (Table) ref.getSource();
				boolean ignoreEmptyRows = ((Boolean) arg1).booleanValue();
				int count = 0;
				if (ignoreEmptyRows) {
					count = table.getNonEmptyRowCount();
				} else {
					count = table.getRowCount();
				}
				return new Long(count);
			}
		}
			return null;
	}

	@Override
	public Object evaluateChecked() {
		Argument arg0 = args[0];
		Object arg1 = args[1].evaluateChecked();
		if (arg0 instanceof CellReference
				&& (arg1 instanceof Boolean || isUntyped(args[1]))) {
			return evaluate();
		} else {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax()
					+ "'");
		}
	}

	@Override
	protected String getName() {
		return "getRowCount";
	}

	@Override
	public String getSyntax() {
		return "getRowCount(table, countEmptyRows)";
	}

}
