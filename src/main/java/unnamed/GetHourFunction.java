/*
 * Formula function that returns the hour of day of its single date argument; withArgs builds
 * configured instances from the argument-free one.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GetHourFunction extends FormulaFunction {

    public GetHourFunction() {
    }

    /**
     * Requires a non-null first argument, otherwise it throws an Error carrying the syntax text;
     * extra arguments are accepted but only args[0] is used.
     */
    public GetHourFunction(Argument[] args) {
        super(args);

        if (args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    public FormulaFunction withArgs(Argument[] args) {
        return new GetHourFunction(args);
    }

    /**
     * Uses a calendar in the default time zone, so a Date at 14:30 local time yields 14 and
     * midnight yields 0; null-like or non-Date values give null.
     */
    public Object evaluate() {
        Object value = args[0].evaluate();
        if (isNullValue(value)) {
            return null;
        } else if (value instanceof Date) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime((Date) value);
            return new Integer(cal.get(Calendar.HOUR_OF_DAY));
        } else {
            return null;
        }
    }

    public Object evaluateChecked() {
        // Throws when the checked value is not a Date unless the argument counts as untyped, then
        // evaluates normally.
        if (!(args[0].evaluateChecked() instanceof Date) && !isUntyped(args[0])) {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        } else {
            return evaluate();
        }
    }

    protected String getName() {
        return "getHour";
    }

    public String toString() {
        return getName() + "(" + args[0] + ")";
    }

    public String getSyntax() {
        return "getHour(time_value)";
    }
}
