package unnamed;

/**
 * BA_DistanceAuto function class: returns the distance portion for a step,
 * or null if there is none.
 */
public class DistanceAutoFunction extends FormulaFunction {

	/**
	 * Template instance; withArgs creates the instances that are evaluated.
	 */
	public DistanceAutoFunction(){
	}

	public DistanceAutoFunction( Argument[] childs ){
		super( childs );
		// Both arguments are required; the function is built with more than two, but only the
		// first two are used.
		if( ( childs == null ) || ( childs.length < 2 ) || ( childs[ 0 ] == null ) || ( childs[ 1 ] == null ) )
			throw new Error( "Syntax: " + getSyntax() );
	}

	/**
	 * Return a function instance based on the template instance and the new arguments.
	 *
	 * @param childs the new arguments array
	 * @return a <code>FormulaFunction</code> instance
	 */
	@Override
	public FormulaFunction withArgs( Argument[] childs ){
		return new DistanceAutoFunction( childs );
	}
	
	/**
	 * Return the value of the evaluation, i.e. the distance for the given step.
	 *
	 * @return a <code>Double</code> value, or null if the step has no positive distance
	 */
	@Override
	public Object evaluate(){
		Object obj0 = args[ 0 ].evaluate();
		Object obj1 = args[ 1 ].evaluate();
		double amount = 0;
		int index = 1;

		if( obj0 instanceof Number )
			amount = (( Number )obj0).intValue();

		if( obj1 instanceof Number )
			index = (( Number )obj1).intValue() - 1;

		// The total is split over the distance steps of the expense item found by the canton code
		// index.
		double[] trans = DateTaxTools.spreadAcrossBorders( amount, ExpenseItem.forIndex( CantonCodes.indexOfCode( getDateFormat() ) ).getVehicleCosts().getDistanceSteps() );
		
		// The negated test also returns null for NaN portions.
		if( ( index < 0 ) || ( index >= trans.length ) || !( trans[ index ] > 0 ) )
			return null;

		return new Double( trans[ index ] );
	}

	/**
	 * Checks the argument types and returns the value of the evaluation.
	 *
	 * @return a <code>Object</code> value
	 */
	@Override
	public Object evaluateChecked(){
		Object obj0 = args[ 0 ].evaluateChecked();
		Object obj1 = args[ 1 ].evaluateChecked();
		// Untyped arguments pass here and are judged only at evaluation.
		if( !( obj0 instanceof Number || isUntyped( args[0] ) )
			|| !( obj1 instanceof Number || isUntyped( args[1] ) ) )
			throw new Error( localize("WrongFunctionArg") + " '" + getSyntax() + "'" );
		
		return evaluate();
	}

	@Override
	protected String getName() {
		return "BA_DistanceAuto";
	}

	@Override
	public String getSyntax() {
		return "BA_DistanceAuto(totalKM, step)";
	}
	
}
