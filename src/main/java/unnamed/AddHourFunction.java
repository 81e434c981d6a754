package unnamed;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddHourFunction extends BaseFunction {

    public AddHourFunction() {
        super();
    }

    public AddHourFunction(Argument[] args) {
        super(args);
        if(args==null || args.length<2 || args[0]==null || args[1]==null) {
            throw new Error("Syntax: "+getSyntax());
        }
    }
    @Override
    public BaseFunction withArgs(Argument[] args) {
        return new AddHourFunction(args);
    }
    
    @Override
    public Object evaluate() {
        Object value1=arguments[0].evaluate();
        Object value2=arguments[1].evaluate();
        
        if(hasNullArgument(value1, value2)) {
            return null;
        }
        
        if(value1 instanceof Date && value2 instanceof Number) {
            GregorianCalendar cal=new GregorianCalendar();
            cal.setTime((Date)value1);
            cal.add(Calendar.HOUR_OF_DAY, ((Number)value2).intValue());
            return cal.getTime();
        }
        
        return null;
    }

    
    @Override
    public Object evaluateChecked() {
        Object obj1=arguments[0].evaluateChecked();
        Object obj2=arguments[1].evaluateChecked();
        if(!(obj1 instanceof Date) && !(isEmptyArgument(arguments[0]))) {
            throw new Error(localize("WrongFunctionArg")+" '"+getSyntax()+"'");
        }
        else if(!(obj2 instanceof Number) && !(isEmptyArgument(arguments[1]))) {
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
        return getName()+"("+DateFormat.getTimeInstance().format(arguments[0])+", "+arguments[1]+")";
    }

    @Override
    public String getSyntax() {
        return "addHour(time_value, number)";
    }
    
}
