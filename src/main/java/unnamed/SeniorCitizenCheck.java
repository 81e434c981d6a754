package unnamed;

/**
 * Function returning whether the associated family member is a senior citizen.
 */
public class SeniorCitizenCheck extends FormulaFunction {

	public SeniorCitizenCheck(){}
	public SeniorCitizenCheck(Argument[] functionArguments) {
		super(functionArguments);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args){
	    return new SeniorCitizenCheck(args);
	}

	@Override
	public boolean watchesStatusSeniorCitizen(){
		return true;
	}



	/**
	 * @return a Boolean, or null if the family information is missing.
	 */
	@Override
	public Object evaluate() {
		// Without a format, null is returned and no warning is printed.
		if (getFormat()!=null){
			ValueSource3 source = getFormat().getValueCalculator();
			if (source != null){
				if (source.getSecondary()!=null){
		            // The Boolean is true only for the text "true" in any case; any other text
		            // gives false.
		            return new Boolean( DataTools.getAsString(source.getSecondary()) );
				}else {
					System.err.println("WARN. TaxSimple.isMarried: Method 'getStatusSeniorCitizen()' returns null in "+
							getRow()+" "+getColumn()+"!");
				}
			} else {
			    System.err.println("WARN. TaxSimple.isMarried: Unable to obtain a 'IFamilyInfoProvider' in "+
						getRow()+" "+getColumn()+"!");
			}
		}
		return null;
	}

	/**
	 * @return a Boolean, or null if the family information is missing.
	 */
		public Object getValue() {
		// Same result as evaluate, including null when information is missing.
		return evaluate();
	}

	@Override
    protected String getName(){
		return "isSenior";
	}

	@Override
    public String getSyntax(){
		return "isSenior()";
	}
}
