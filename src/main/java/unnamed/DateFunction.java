/*
 * Formula function Date(year, month, day) that builds a java.util.Date from three numeric
 * arguments. evaluate turns the numbers into a calendar date. evaluateChecked first checks the
 * argument types, then delegates to evaluate, which evaluates the arguments a second time.
 * withArgs builds a new, validated instance for each argument set.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Erzeugt ein Datums-Objekt.
 * 
 * e := date(year, month, day)
 * 
 */
public class DateFunction extends FormulaFunction {

	// --------------------------------------------------------------------------------------------
	// CONSTRUCTOR [BEGIN]
	// --------------------------------------------------------------------------------------------

	/**
	 * Standard constructor.
	 */
	public DateFunction() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param args
	 *            3 arguments (year, month, day);
	 */
	public DateFunction(Argument[] args) {
		super(args);

		// Fewer than three arguments, or a null among the first three, is rejected with an Error;
		// extra arguments are ignored.
		if ((args == null) || (args.length < 3) || (args[0] == null) || (args[1] == null) || (args[2] == null))
			throw new Error("Syntax: " + getSyntax());
	}

	// --------------------------------------------------------------------------------------------
	// CONSTRUCTOR [END]
	// --------------------------------------------------------------------------------------------

	@Override
	public FormulaFunction withArgs(Argument[] newArgs) {
		return new DateFunction(newArgs);
	}

	@Override
	public Object evaluate() {
		Object year = args[0].evaluate();
		Object month = args[1].evaluate();
		Object day = args[2].evaluate();

		// Any non-numeric value, including null, makes the result null rather than an error.
		if ((day instanceof Number) && (month instanceof Number) && (year instanceof Number)) {
			int iYear = ((Number)year).intValue();
			// Formula months are 1-based while Calendar months are 0-based, so month 1 becomes
			// index 0 (January).
			int iMonth = ((Number)month).intValue() - 1;
			int iDay = ((Number)day).intValue();

			// The time of day is midnight; the calendar is lenient, so day 0 rolls back to the
			// last day of the previous month.
			Calendar cal = new GregorianCalendar(iYear, iMonth, iDay);
			return cal.getTime();
		}

		return null;
	}

	@Override
	public Object evaluateChecked() {
		Object year = args[0].evaluateChecked();
		Object month = args[1].evaluateChecked();
		Object day = args[2].evaluateChecked();

		// An argument passes if its value is a Number or if the argument is untyped.
		if (!((year instanceof Number) || isUntyped(args[0]))
				|| !((month instanceof Number) || isUntyped(args[1]))
				|| !((day instanceof Number) || isUntyped(args[2]))) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}
		return evaluate();
	}

	@Override
	protected String getName() {
		return "Date";
	}

	@Override
	public String getSyntax() {
		return "Date(year, month, day)";
	}

}
