package unnamed;

public class PersonDeductionFunction extends BaseFunction {

 
    public PersonDeductionFunction() {
    }

    public PersonDeductionFunction( Expression[] expr ) {
	super(expr);
    }

    @Override
    public FormulaFunction withArgs( Expression[] expr ) {
	PersonDeductionFunction f = new PersonDeductionFunction(expr);
	return f;
    }

    @Override
    public boolean isDeterministic() {
	return true;
    }

    @Override
    public boolean supportsEvaluation()
    { return true; }

    @Override
    protected AbstractTaxFunction2 createNode() {
	ApplicationContext ctx = Expression.resolveContext(this);
	ExpressionNode expr = new ExpressionNode( ctx );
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
