/*
 * A formula function named GH_Abzug_FB_Kinder that returns the child deduction of the ExpenseItem
 * found for the canton code at the index getDateFormatCode() gives.
 */
package unnamed;

public class ChildDeductionFunction2 extends NumericFunction {

	public ChildDeductionFunction2() {
		super();
	}

    public ChildDeductionFunction2(Argument[] args) {
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new ChildDeductionFunction2(args);
	}

	@Override
	protected String getName() {
		return "GH_Abzug_FB_Kinder";
	}

	@Override
	protected double computeValue() {
		return ExpenseItem.forCode(CantonCodes.codeAt(getDateFormatCode())).getChildDeduction();
	}

}
