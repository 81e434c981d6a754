package unnamed;

public class LenFunction extends BaseFunction {
	
	public LenFunction() {
		super();
	}

	public LenFunction(Expression[] args) {
		super(args);
	}
	
	public BaseFunction withArgs(Expression[] args) {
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
	
	public Object evaluateChecked() {
		if((args[0].evaluateChecked() instanceof String) || 
				isStringExpr(args[0])) {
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
