/*
 * Formula function that tells whether one date lies strictly before another. The constructor
 * demands two non-null arguments, and withArgs builds such a configured instance from a
 * parameterless one. evaluateChecked rejects typed non-Date arguments before it delegates to
 * evaluate.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

public class BeforeFunction extends FormulaFunction {

	public BeforeFunction() {
		super();
	}

	public BeforeFunction(Argument[] args) {
		super(args);
		if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
			throw new Error("Syntax: " + getSyntax());
		}
	}

	public FormulaFunction withArgs(Argument[] args) {
		return new BeforeFunction(args);
	}

	public Object evaluate() {
		Object o1 = args[0].evaluate();
		Object o2 = args[1].evaluate();
		// When hasNullArgument reports a null value, the result is null rather than a Boolean.
		if (hasNullArgument(o1, o2)) {
			return null;
		}
		boolean result = false;
		// Non-Date values give false here: Before(date, "x") evaluates to false, not an error.
		if (o1 instanceof Date && o2 instanceof Date) {
			result = ((Date) o1).before((Date) o2);
		}
		return new Boolean(result);
	}

	public Object evaluateChecked() {
		Object o1 = args[0].evaluateChecked();
		Object o2 = args[1].evaluateChecked();

		if (!(o1 instanceof Date) && !isUntyped(args[0])) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}

		if (!(o2 instanceof Date) && !isUntyped(args[1])) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}
		return evaluate();
	}

	protected String getName() {
		return "Before";
	}

	public String toString() {
		return getName() + "(" + args[0] + ", "
				+ args[1] + ")";
	}

	public String getSyntax() {
		return "Before(date_first, date_second)";
	}

}
