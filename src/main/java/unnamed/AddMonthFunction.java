package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Adds month to Date.
 */
public class AddMonthFunction extends FormulaFunction {

    /**
     * Creates a function without arguments, used as a prototype for withArgs; evaluate needs
     * args[0] and args[1] to be set.
     */
    public AddMonthFunction() {
        // Creates an instance without arguments.
    }


    /**
     * @param args Argument[] Expects a Date and an Integer as arguments
     */
    public AddMonthFunction(Argument[] args) {
        super(args);
        // At least two non-null arguments are required; any arguments after the second are
        // accepted but never read.
        if ((args == null) || (args.length < 2) || (args[0] == null) || (args[1] == null)) {
            throw new Error("Syntax: " + getSyntax());
        }
    }


    /**
     * Returns an instance with the specific list of arguments.
     */
    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new AddMonthFunction(args);
    }


    /**
     * @return the date moved by the given number of months, or null
     */
    @Override
    public Object evaluate() {
        Object value1 = args[0].evaluate();
        Object value2 = args[1].evaluate();
        if (hasNullArgument(value1, value2)) {
            return null;
        } else {
            if ((value1 instanceof Date) && (value2 instanceof Number)) {
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime((Date)(value1));
                // Calendar.add clamps the day to the target month, so Jan 31 plus 1 gives Feb 28
                // or 29. A fraction is truncated by intValue (1.9 moves one month), and a negative
                // number moves back.
                cal.add(Calendar.MONTH, ((Number)(value2)).intValue());
                return cal.getTime();
            } else {
                return null;
            }
        }
    }


    /**
     * Checks the argument types before evaluating.
     * @return Object
     */
    @Override
    public Object evaluateChecked() {
        Object value1 = args[0].evaluateChecked();
        Object value2 = args[1].evaluateChecked();
        // An untyped argument passes this check, so evaluate may still return null when its value
        // turns out to be of the wrong type.
        if (((value1 instanceof Date) || isUntyped(args[0])) && ((value2 instanceof Number) || isUntyped(args[1]))) {
            return evaluate();
        } else {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
    }


    @Override
    protected String getName() {
        return "addMonth";
    }


    @Override
    public String toString() {
        return getName() + "(" + args[0] + ", " + args[1] + ")";
    }


    @Override
    public String getSyntax() {
        return "addMonth(date_value, number)";
    }

}
