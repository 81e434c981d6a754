package unnamed;

/**
 * A function to return one of two values,
 * depending on whether the evaluated
 * first argument is true or false.
 * 
 * Syntax:						
 * 	IF(logical_test, value_if_true [, value_if_false])
 */
public class IfFunction extends BaseFunction {

	public IfFunction() {}
	
	public IfFunction(Expression[] vvs) {
		super(vvs);
	}
	
	public BaseFunction withArgs(Expression[] vvs) {
		this.args = vvs;
		if (vvs == null || vvs.length < 2 || vvs[0] == null || vvs[1] == null) {
			throw new Error("Syntax: IF(logical_test, value_if_true [, value_if_false])");
		}
		return new IfFunction(args);
	}

	public Object evaluate() {		
		Object arg0Val = args[0].evaluate();
		if (isMissing(arg0Val)) {
			return null;
		}
		
		if (arg0Val instanceof Boolean) {
			if (((Boolean)arg0Val).booleanValue() && args[1] != null) {
				return args[1].evaluate();
			}
			if (args.length>2 && args[2] != null) {
				return args[2].evaluate();
			}
		}	
		return null;
	}		
	
	public Object validateAndEvaluate() { 
		Object arg0Val = args[0].validateAndEvaluate();
		
		args[1].validateAndEvaluate();
		if (args.length>2 && args[2] != null) {
			args[2].validateAndEvaluate();
		}
		
		if (arg0Val instanceof Boolean || isValidArgument(args[0])) {
			return evaluate();
		}
		throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
	}
	
	protected String getName() {
		return "if";
	}
		
	public String getSyntax() {
		return "if(logical_test, value_if_true [, value_if_false])";
	}		
	
}
