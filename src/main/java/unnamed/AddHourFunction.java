/*
 * Shifts a date by a whole number of hours. Both arguments are evaluated, and when the first is a
 * Date and the second a Number, a GregorianCalendar adds the hours and returns the new Date. A
 * null argument, or any other combination of types, gives null. evaluateChecked first runs the
 * arguments' checked evaluation and rejects wrongly typed ones before it delegates to evaluate.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddHourFunction extends FormulaFunction {

    public AddHourFunction() {
        super();
    }

    public AddHourFunction(Argument[] args) {
        super(args);
        // Both arguments are required: fewer than two, or a null entry, fails at construction with
        // the syntax message.
        if(args==null || args.length<2 || args[0]==null || args[1]==null) {
            throw new Error("Syntax: "+getSyntax());
        }
    }
    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new AddHourFunction(args);
    }
    
    @Override
    public Object evaluate() {
        Object value1=args[0].evaluate();
        Object value2=args[1].evaluate();
        
        // A null argument makes the result null rather than an error.
        if(hasNullArgument(value1, value2)) {
            return null;
        }
        
        if(value1 instanceof Date && value2 instanceof Number) {
            GregorianCalendar cal=new GregorianCalendar();
            cal.setTime((Date)value1);
            // intValue truncates fractions, so 1.9 adds one hour; negative counts move back; the
            // calendar rolls over days, e.g. 23:00 plus 2 gives 01:00 on the next day.
            cal.add(Calendar.HOUR_OF_DAY, ((Number)value2).intValue());
            return cal.getTime();
        }
        
        return null;
    }

    
    @Override
    public Object evaluateChecked() {
        Object obj1=args[0].evaluateChecked();
        Object obj2=args[1].evaluateChecked();
        // Untyped arguments pass this check and are left to evaluate, which returns null on a type
        // mismatch.
        if(!(obj1 instanceof Date) && !(isUntyped(args[0]))) {
            throw new Error(localize("WrongFunctionArg")+" '"+getSyntax()+"'");
        }
        else if(!(obj2 instanceof Number) && !(isUntyped(args[1]))) {
            throw new Error(localize("WrongFunctionArg")+" '"+getSyntax()+"'");
        }
        
        return evaluate();
    }
   
    @Override
    protected String getName() {
        return "addHour";
    }
    
    @Override
    public String toString() {
        return getName()+"("+args[0]+", "+args[1]+")";
    }

    @Override
    public String getSyntax() {
        return "addHour(time_value, number)";
    }
    
}
