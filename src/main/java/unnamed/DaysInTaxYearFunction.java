/*
 * Defines the formula function JP_DaysInTaxYear. It evaluates to a Double taken from
 * DayCount.dayCountFor, given the function's date format code and start year. evaluateChecked
 * returns the same result, and withArgs returns a new instance holding the given arguments.
 */
package unnamed;

public class DaysInTaxYearFunction extends FormulaFunction {

    public DaysInTaxYearFunction() {
    }

    public DaysInTaxYearFunction(Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new DaysInTaxYearFunction(args);
    }

    @Override
    public Object evaluate() {
        return new Double(DayCount.dayCountFor(getDateFormatCode(), getStartYear()));
    }

    @Override
    public Object evaluateChecked() {
        return evaluate();
    }

    @Override
    protected String getName() {
        return "JP_DaysInTaxYear";
    }

    @Override
    public String getSyntax() {
        return "JP_DaysInTaxYear()";
    }
}
