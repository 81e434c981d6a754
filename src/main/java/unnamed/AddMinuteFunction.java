package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddMinuteFunction extends BaseFunction {

	public AddMinuteFunction() {
		super();
	}

	public AddMinuteFunction(Expression[] args) {
		super(args);
		if (args == null || args.length < 2 || args[0] == null ||
			args[1] == null) {
			throw new Error("Syntax: " + getSyntax());
		}
	}

	@Override
	public BaseFunction withArgs(Expression[] args) {
		return new AddMinuteFunction(args);
	}

	@Override
	public Object evaluate() {
		Object g = args[0].evaluate();
		Object a = args[1].evaluate();
		
		if (anyNull(g,a)) {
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

	@Override
	public Object evaluateStrict() {
		Object g = args[0].evaluateStrict();
		Object a = args[1].evaluateStrict();
		
		if (((g instanceof Date) || isNullable(args[0])) && ((a instanceof Number) || isNullable(args[1]))) {
			return evaluate();
		}
		throw new Error(translate("WrongFunctionArg") + " '" + getSyntax() + "'");
	}
	
	@Override
	protected String getName() {
		return "addMinute";
	}
	
	public String toString() {
		DateFormat df = DateFormat.getTimeInstance();
		return getName() + "(" + df.format(args[0]) + ", " + args[1] + ")";
	}
	
	@Override
	public String getSyntax() {
		return "addMinute(time_value, number)";
	}
}
