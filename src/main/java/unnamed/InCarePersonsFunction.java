package unnamed;

/**
 * Liefert die Anzahl von Personen, die in Pflege sind
 */
public class InCarePersonsFunction extends FormulaFunction {


  /**
   * Constructor for subclass only.
   */
  public InCarePersonsFunction() {
    super();
  }

	/**
	 * @param arguments the argument passed to this function
	 */
	public InCarePersonsFunction(Argument[] arguments) {
		super(arguments);
	}

  /**
   * Returns a function with the given args.
   */
  @Override
  public FormulaFunction withArgs(Argument[] arguments) {
    return new InCarePersonsFunction(arguments);
  }

  @Override
  public boolean watchesSozialabzugDataThird() {
    return true;
  }
  
	@Override
	public Object evaluate() {
    // Returns null when there is no format, no value calculator or no result.
    if (   (getFormat() != null)
        && (getFormat().getValueCalculator() != null)) {

      ValueSource3 vs3r = getFormat().getValueCalculator();

      if (vs3r.getResult() != null) {
        // The canton data is chosen by getDateFormat(), and the count is returned as a Double.
        SozialabzugData evi = vs3r.getResult().forCanton(getDateFormat());
        return new Double(evi.getInCarePersons());
      }
    }
		return null;
	}


  @Override
  public Object evaluateChecked() {
    // No argument check is needed, because evaluate reads no arguments.
    return evaluate();
	}

	@Override
	protected String getName() {
		return "Number_Of_InCare_Persons";
	}

	@Override
	public String getSyntax() {
		return "Number_Of_InCare_Persons()";
	}
}
