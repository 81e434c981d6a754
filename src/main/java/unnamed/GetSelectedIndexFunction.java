/*
 * The formula function getSelectedIndex returns the list index of the selectable value that a cell
 * reference points to.
 */
package unnamed;

public class GetSelectedIndexFunction extends FormulaFunction {

	public GetSelectedIndexFunction() {}
	
	public GetSelectedIndexFunction(Argument[] args) {
		super(args);
	}
	
	@Override
	public FormulaFunction withArgs(Argument[] args) {
		// At least one argument is required. Extra arguments are accepted, but only the first is
		// read.
		if ((args == null) || (args.length < 1)) {
			throw new Error("Syntax: " + this.getSyntax());
		}
		FormulaFunction instance = new GetSelectedIndexFunction(args);
		return instance;
	}

	@Override
	public Object evaluate() {
		// A null argument or one that is not a cell reference gives null. A referenced value that
		// is not list-indexed, or whose index is -1, gives 0.
		if (this.isNullValue((Object) this.args[0])) {
			return null;
		}
		if (!(this.args[0] instanceof CellReference)) {
			return null;
		}
		AbstractValue2 value = ((CellReference) this.args[0]).getSource();
		if ((value != null) && (value instanceof SelectableValue)) {
			SelectableValue selectable = (SelectableValue) value;
			if (selectable.isListIndexed() && selectable.getListIndex() != -1) {
				return new Integer(selectable.getListIndex());
			}
		}
		return new Integer(0);
	}

	@Override
	public Object evaluateChecked() {
		// Only arguments whose checked value is a String, or untyped arguments, are accepted.
		// Anything else raises an Error naming the syntax.
		if ((this.args[0].evaluateChecked() instanceof String) ||
				(isUntyped(this.args[0]))) {
			return this.evaluate();
		}
		else {
			throw new Error(this.localize("WrongFunctionArg") + " '"
					+ this.getSyntax() + "'");
		}
	}

	@Override
	protected String getName() {
		return "getSelectedIndex";
	}

	@Override
	public String getSyntax() {
		return "getSelectedIndex(ComboBox)";
	}

}
