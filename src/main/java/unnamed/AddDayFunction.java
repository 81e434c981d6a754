/*
 * Shifts a date by a whole number of days inside a formula. evaluate returns null for null or
 * mismatched operands, and evaluateChecked rejects badly typed arguments before calling evaluate.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * {@code addDay(date, value)} function.
 */
public class AddDayFunction extends FormulaFunction {

	public AddDayFunction() {
	}

	public AddDayFunction(Argument[] args) {
		super(args);

		// Both arguments must be present; the error text carries the syntax string.
		if (args == null || args.length < 2 || args[0] == null
				|| args[1] == null) {
			throw new Error("Syntax: " + getSyntax());
		}
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new AddDayFunction(args);
	}

	@Override
	public Object evaluate() {

		Object value1 = args[0].evaluate();
		Object value2 = args[1].evaluate();
		if (hasNullArgument(value1, value2)) {
			return null;
		}

		if (value1 instanceof Date && value2 instanceof Number) {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime((Date) value1);
			// The calendar carries over months and years, so 30 Jan plus 3 gives 2 Feb; intValue
			// truncates, so 1.9 adds one day.
			calendar.add(Calendar.DATE, ((Number) value2).intValue());
			return calendar.getTime();
		}

		return null;
	}

	@Override
	public Object evaluateChecked() {

		Object value1 = args[0].evaluateChecked();
		Object value2 = args[1].evaluateChecked();

		// && binds tighter than ||, so either argument having the wrong type, unless untyped,
		// raises the error.
		if (!(value1 instanceof Date) && !isUntyped(args[0])
				|| !(value2 instanceof Number) && !isUntyped(args[1])) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax()
					+ "'");
		}

		// evaluate evaluates both arguments again instead of reusing these values.
		return evaluate();
	}

	@Override
	protected String getName() {
		return "addDay";
	}

	@Override
	public String toString() {
		return getName() + "("
				+ args[0] + ", "
				+ args[1] + ")";
	}

	@Override
	public String getSyntax() {
		return "addDay(date_value, number)";
	}
}
