/*
 * Base for three-argument formula functions whose first argument is a number and whose other two
 * are strings. The type-checked evaluation checks all three argument values before handing off to
 * evaluate(). distributeAmount and applyToItem let subclasses move the gap between a target amount
 * and the current total of a set of values onto a single value.
 */
package unnamed;

public abstract class AbstractTernaryFunction extends FormulaFunction {

	public AbstractTernaryFunction() {
		super();
	}

	public AbstractTernaryFunction(Argument[] args) {
		super(args);
		// Fewer than three arguments, or a null among the first three, is rejected at
		// construction, and the message carries the function's own rendering.
		if (args == null || args.length < 3 || args[0] == null ||
			args[1] == null || args[2] == null) {
			throw new Error("Syntax: " + toString());
		}
	}

	@Override
	public Object evaluateChecked() {
		Object amount = args[0].evaluateChecked();
		Object exp1 = args[1].evaluateChecked();
		Object exp2 = args[2].evaluateChecked();
		
		// An untyped argument passes whatever its value, so only a typed mismatch raises the
		// localized wrong-argument error.
		if (!((amount instanceof Number)||isUntyped(args[0])) ||
				!((exp1 instanceof String)||isUntyped(args[1]))||
				!((exp2 instanceof String)||isUntyped(args[2]))) {
			throw new Error(localize("WrongFunctionArg") + " '" + toString() + "'");
		}
		return evaluate();
	}
	
	protected void distributeAmount(double amount, AbstractValue2[] cands) {
		double sum = 0;
		for (int i = 0; i < cands.length; i++) {
			if ((cands[i] != null) && !cands[i].isEmpty() &&
				cands[i].isShown()) {
				sum += DataTools.getDoubleValue(cands[i]);
			}
		}
		
		// Only candidates that are non-null, non-empty and shown count toward the sum; with amount
		// 100 and shown values 30 and 50, missing is 20.
		double missing = amount - sum;
		
		if (Math.abs(missing) != 0) {
			for (int i = 0; i < cands.length; i++) {
				// The whole difference goes to the first candidate that applyToItem accepts, so in
				// the example 30 becomes 50, and later candidates are untouched.
				if (applyToItem(cands[i], missing) == true) {
					break;
				}
			}
		}
	}

	protected boolean applyToItem(AbstractValue2 cand, double missing) {
		if ((cand != null) && !cand.isEmpty() && cand.isShown()) {
			// For an attached candidate with a connected value, the connected value is adjusted
			// instead, using its own current number as the base.
			if (cand.isAttached() && (cand.getConnectedValue() != null)) {
				AbstractValue2 cand2 = cand.getConnectedValue();
				if (AbstractValue2.isLogging()) {
					DataTools.updateOrResetNumber(cand2, DataTools.getDoubleValue(cand2) + missing);
				} else {
					DataTools.setNumber(cand2, DataTools.getDoubleValue(cand2) + missing);
				}
			} else {
				if (AbstractValue2.isLogging()) {
					DataTools.updateOrResetNumber(cand, DataTools.getDoubleValue(cand) + missing);
				} else {
					DataTools.setNumber(cand, DataTools.getDoubleValue(cand) + missing);
				}
			}

			return true;
		}
		return false;
	}

	@Override
	protected abstract String getName();
	
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append(getName());
		buf.append("(");

		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			buf.append(args[i]);
		}
		buf.append(")");
		return buf.toString();
	}

}
