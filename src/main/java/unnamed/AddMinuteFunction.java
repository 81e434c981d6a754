/*
 * Formula function addMinute, which shifts a date argument by a whole number of minutes and
 * returns the resulting date.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddMinuteFunction extends FormulaFunction {

	public AddMinuteFunction() {
		super();
	}

	public AddMinuteFunction(Argument[] args) {
		super(args);
		if (args == null || args.length < 2 || args[0] == null ||
			args[1] == null) {
			throw new Error("Syntax: " + getSyntax());
		}
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new AddMinuteFunction(args);
	}

	/**
	 * Gives null for a null argument or for wrong types. Otherwise it adds intValue() minutes in
	 * the default calendar, so 1.9 adds one minute and -30 moves back half an hour.
	 */
	@Override
	public Object evaluate() {
		Object g = args[0].evaluate();
		Object a = args[1].evaluate();
		
		if (hasNullArgument(g,a)) {
			return null;
		}
		
		if ((g instanceof Date) && (a instanceof Number)) {
			   GregorianCalendar res = new GregorianCalendar();
			   res.setTime((Date)g);
			   res.add(GregorianCalendar.MINUTE, ((Number)a).intValue());
			   return res.getTime();
		}
		return null;
	}

	/**
	 * Untyped arguments are accepted as they are; a typed argument that is not a date or a number
	 * raises the localized error with the syntax text.
	 */
	@Override
	public Object evaluateChecked() {
		Object g = args[0].evaluateChecked();
		Object a = args[1].evaluateChecked();
		
		if (((g instanceof Date) || isUntyped(args[0])) && ((a instanceof Number) || isUntyped(args[1]))) {
			return evaluate();
		}
		throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
	}
	
	@Override
	protected String getName() {
		return "addMinute";
	}
	
	public String toString() {
		return getName() + "(" + args[0] + ", " + args[1] + ")";
	}
	
	@Override
	public String getSyntax() {
		return "addMinute(time_value, number)";
	}
}
