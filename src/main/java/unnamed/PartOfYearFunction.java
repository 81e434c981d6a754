/*
 * Amount function that multiplies an amount by a rate in applyRate and reports itself as not
 * secondary.
 */
package unnamed;

public class PartOfYearFunction extends AmountFunction {

	public PartOfYearFunction() {
		super();
	}
	
	public PartOfYearFunction(Argument[] args) {
		super(args);
	}
	
	public FormulaFunction withArgs(Argument[] args) {
		return new PartOfYearFunction(args);
	}

    protected boolean isSecondary() {
        return false;
    }

    protected String getName() {
		return "ToPartOfYear";
	}
	
    /**
     * Plain product: 1200 with rate 0.25 gives 300.
     */
    protected double applyRate(double d, double p) {
		return d * p;
	}

}
