/*
 * Formula function called as GH_PB_Personen_Abzug() that reports it watches the Sozialabzug data
 * and married status and computes its value with a ChildDeductionCalculator.
 */
package unnamed;

public class PersonDeductionFunction extends BaseFunction {

 
    public PersonDeductionFunction() {
    }

    public PersonDeductionFunction( Argument[] expr ) {
	super(expr);
    }

    @Override
    public FormulaFunction withArgs( Argument[] expr ) {
	// Returns a fresh instance bound to the given arguments, leaving this one unchanged.
	PersonDeductionFunction f = new PersonDeductionFunction(expr);
	return f;
    }

    @Override
    public boolean watchesSozialabzugData() {
	return true;
    }

    @Override
    public boolean watchesStatusMarried()
    { return true; }

    @Override
    protected AbstractTaxFunction2 getTaxFunction() {
	// The calculator gets a context created from this function, so a new one is built on each
	// call.
	ApplicationContext ctx = Argument.createContext(this);
	ChildDeductionCalculator expr = new ChildDeductionCalculator( ctx );
	return expr;
    }

    @Override
    protected String getName() {
	return "GH_PB_Personen_Abzug";
    }

    @Override
    public String getSyntax() {
	return getName() + "()";
    }

}
