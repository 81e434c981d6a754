/*
 * Formula function whose only effect is to set the maximum of a referenced ranged field to a
 * numeric value; it always evaluates to null. The first argument is used as the field reference
 * itself and is never evaluated. collectReferences disables that reference.
 */
package unnamed;

import java.util.List;

/**
 * Setzt einen neuen Maximalwert.
 */
public class SetMaxValueFunction extends FormulaFunction {

	public SetMaxValueFunction() {
		super();
	}

	public SetMaxValueFunction(Argument[] args) {
		super(args);
		if (args == null || args.length < 2) {
			throw new Error("Syntax: " + getSyntax());
		}
	}

	public FormulaFunction withArgs(Argument[] args) {
		return new SetMaxValueFunction(args);
	}

	public Object evaluate() {
		Argument e1 = args[0];
		Object o2 = args[1].evaluate();

		if (isNullValue((Object) e1) || isNullValue(o2)) {
			return null;
		}

		// evaluate skips a target that is not a reference, or a value that is not numeric, without
		// a message; evaluateChecked turns these cases into errors.
		if (!(e1 instanceof CellReference)) {
			return null;
		}

		if (!(o2 instanceof Number)) {
			return null;
		}

		AbstractValue2 c1 = ((CellReference) args[0]).getSource();

		if (c1 != null) {
			// Only ranged fields take a maximum, and the number is widened to double, so 5 becomes
			// 5.0.
			if (c1 instanceof RangedValue) {
				((RangedValue) c1).setMaxValue(((Number) o2).doubleValue(), false);
			}
		}

		return null;
	}

	public Object evaluateChecked() {
		Argument e1 = args[0];
		Object o2 = args[1].evaluateChecked();

		if (!(e1 instanceof CellReference) || (!(o2 instanceof Number) && !isUntyped(args[1]))) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}
		return evaluate();
	}

	public void collectReferences(List varList) {
		if (args != null && args.length > 0 && args[0] != null) {
			if (args[0] instanceof CellReference) {
				((CellReference) args[0]).setEnabled(false);
			}
		}
		super.collectReferences(varList);
	}

	protected String getName() {
		return "setMaxValue";
	}

	public String getSyntax() {
		return "setMaxValue(field_name, minValue)";
	}

}
