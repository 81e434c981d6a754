/*
 * Evaluates its first argument and, only for a Boolean, returns the second or the optional third
 * argument. A null-valued or non-Boolean test, or false without a third argument, gives null.
 * withArgs rejects fewer than two arguments, and evaluateChecked checks the test's type before
 * evaluating.
 */
package unnamed;

/**
 * A function to return one of two values,
 * depending on whether the evaluated
 * first argument is true or false.
 * 
 * Syntax:						
 * 	IF(logical_test, value_if_true [, value_if_false])
 */
public class IfFunction extends FormulaFunction {

	public IfFunction() {}
	
	public IfFunction(Argument[] vvs) {
		super(vvs);
	}
	
	public FormulaFunction withArgs(Argument[] vvs) {
		// The arguments are stored on this instance before validation, so they stay assigned even
		// when the Error is thrown.
		this.args = vvs;
		if (vvs == null || vvs.length < 2 || vvs[0] == null || vvs[1] == null) {
			throw new Error("Syntax: IF(logical_test, value_if_true [, value_if_false])");
		}
		return new IfFunction(args);
	}

	public Object evaluate() {		
		Object arg0Val = args[0].evaluate();
		if (isNullValue(arg0Val)) {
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
	
	public Object evaluateChecked() { 
		Object arg0Val = args[0].evaluateChecked();
		
		// Both branches are evaluated in checked mode, so type errors in the branch not taken
		// still surface.
		args[1].evaluateChecked();
		if (args.length>2 && args[2] != null) {
			args[2].evaluateChecked();
		}
		
		// An untyped first argument passes here; evaluate then returns null for any non-Boolean
		// value.
		if (arg0Val instanceof Boolean || isUntyped(args[0])) {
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
