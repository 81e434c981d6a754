package unnamed;

/**
 * Returns the actual tax year's end date as a date value.
 * <br>
 * If the boolean FiBuMode-flag <code>isEg</code> is set,
 * then the tax year's end date according to the Erbengemeinschaft is returned.
 * 
 */
public class TaxYearActualEndFunction extends FormulaFunction {

	public TaxYearActualEndFunction() {
	}

	public TaxYearActualEndFunction(Argument[] args) {
		super(args);
	}
	
	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new TaxYearActualEndFunction(args);
	}

	@Override
	public boolean watchesFormulas() {
		return true;
	}

	@Override
	public Object evaluate() {
		// The flag is optional; a missing, null or non-Boolean value means false.
		Object fiBuMode = args.length > 0 ? args[0].evaluate() : null;
		boolean isEg = false;
		if (fiBuMode != null && fiBuMode instanceof Boolean) {
			isEg = ((Boolean) fiBuMode).booleanValue();
		}
		
		// Without a format the result is null, whatever the flag.
		if (getFormat() != null) {
			if (isEg) {
				return getFormat().getEndDate();
			}
			else {
				return getFormat().getTaxPeriodEnd();
			}
		}
		
		return null;		
	}

	@Override
	public Object evaluateChecked() {
		// No argument checks are made; the plain evaluation is returned.
		return evaluate();
	}


	@Override
	protected String getName() {
		return "TaxYearActualEnd";
	}

	@Override
	public String getSyntax() {
		return "TaxYearActualEnd([isEG])";
	}
}
