/*
 * Implements the GH_SozialAbzuege_Total formula function, whose one optional argument is a tax
 * module code. The calculation is delegated to a TaxModuleResult built on a context for that code,
 * or on the default context when the code is absent. The context also records whether the code was
 * missing. evaluate returns null when a given argument evaluates to a null value or is not a
 * String, while evaluateChecked throws for a non-String argument unless it is untyped. All four
 * watch flags report true.
 */
package unnamed;

/**
 * Function GH_SozialAbzuege_Total with an optional tax module code argument.
 * 
 */
public class GhSozialAbzuegeTotalFunction extends BaseFunction {
		
	public GhSozialAbzuegeTotalFunction(){
		
	}
	
	public GhSozialAbzuegeTotalFunction(Argument[] args){
		super(args);
	}	

	public FormulaFunction withArgs(Argument[] vvs) {
		return new GhSozialAbzuegeTotalFunction(vvs);
	}	
	
	public boolean watchesSozialabzugData() { return true; }
	
	public boolean watchesSozialabzugDataSecond() { return true; }
	
	public boolean watchesSozialabzugDataThird() { return true; }
	
	public boolean watchesStatusMarried() { return true; }
	
	protected AbstractTaxFunction2 getTaxFunction() {
		String code = getCodeArg();
		
		boolean codeOmitted = (code == null);
		ApplicationContext context;
		// An unknown or non-String code also reaches this branch, because getCodeArg returns null
		// for it.
		if (codeOmitted) {
			context = Argument.createContext(this);
		}
		else {
			// Create a context for the TaxModule in question.
			context = Argument.createContext(this, code);			
		}
		// Records whether the default context was used, so the result can tell a missing code from
		// a given one.
		context.setCodeMissing(new Boolean(codeOmitted));
		return new TaxModuleResult(context);
	}
	
	private String getCodeArg(){
		Object arg0 = null;
		if (args.length > 0){
			arg0 = args[0].evaluateChecked();
		}
		// The argument is evaluated in checked mode. A null value, a non-String or a code
		// CantonCodes does not know all give null.
		if (args.length > 0 && isNullValue(arg0)){
			return null;
		}

		if (!(arg0 instanceof String)){
			return null;
		}
		String code = (String)arg0;
		if (!CantonCodes.isKnownCode(code)){
			return null;
		}
		return code;
	}
	
	public Object evaluateChecked(){
		Object arg0 = null;
		if (args.length > 0){
			arg0 = args[0].evaluateChecked();
		}
		if (args.length > 0){
			if (arg0 instanceof String){
				return super.evaluateChecked();			
			}
			if (isUntyped(args[0])){
				return super.evaluateChecked();
			}
			// The error message is built from the localized text and the function's syntax string.
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}
		return super.evaluateChecked();
	}
	
	public Object evaluate() {
		Object arg0 = null;
		if (args.length > 0){
			arg0 = args[0].evaluateChecked();
		}
		if (args.length > 0 && isNullValue(arg0)){
			return null;
		}
		if (args.length > 0 && !(arg0 instanceof String)){
			return null;
		}
		return super.evaluate();
	}	
		
	public String getSyntax() {
		return getName() + "([TaxModuleCode])";
	}
	
	protected String getName() {
		return "GH_SozialAbzuege_Total";
	}
	
}
