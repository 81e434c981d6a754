/*
 * Formula function LEN that returns a string's length as a Long, or null for null-like or
 * non-string values.
 */
package unnamed;

public class LenFunction extends FormulaFunction {
	
	public LenFunction() {
		super();
	}

	public LenFunction(Argument[] args) {
		super(args);
	}
	
	public FormulaFunction withArgs(Argument[] args) {
		if(args == null || 
		   args.length < 1 ||
		   args[0] == null) {
		   throw new Error("Syntax: LEN(value)");
		}
		return new LenFunction(args);
	}

	public Object evaluate() {
		Object value = args[0].evaluate();
		if(isNullValue(value)) {
			return null;
		}
		if(value instanceof String) {
			String s = (String) value;
			return new Long(s.length());
		}
		return null;
	}
	
	/**
	 * Accepts a string-typed or untyped argument and defers to evaluate; any other argument type
	 * raises an Error that shows the syntax.
	 */
	public Object evaluateChecked() {
		if((args[0].evaluateChecked() instanceof String) || 
				isUntyped(args[0])) {
			return evaluate();
		}
		throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'" );
	}
	
	protected String getName() {
		return "Len";
	}

	public String getSyntax() {
		return "Len(x)";
	}
}
