/*
 * Formula function named VP_Abzug_VPraemien whose calculation is delegated to a
 * PraemienCalculator. It reports that it watches Sozialabzug data, its second set and married
 * status. withArgs returns a new instance for each argument set and leaves this one unchanged.
 */
package unnamed;

/**
 * Formula function for the premium deduction (VP_Abzug_VPraemien).
 */
public class PremiumDeductionChecker extends AbstractPremiumFunction {

    public PremiumDeductionChecker() {
        super();
    }

    public PremiumDeductionChecker(Argument[] arguments) {
        super(arguments);
    }

    @Override
    public FormulaFunction withArgs(Argument[] arguments) {
        return new PremiumDeductionChecker(arguments);
    }

    @Override
    public boolean watchesSozialabzugData() {
        return true;
    }

    @Override
    public boolean watchesStatusMarried() {
        return true;
    }

    @Override
    public boolean watchesSozialabzugDataSecond() {
        return true;
    }

    @Override
    protected AbstractTaxFunction2 getTaxFunction() {
        // The context starts from this function and then gets isSingle and isBund appended in that
        // order, the order shown by getSyntax.
        ApplicationContext context = Argument.createContext(this);
        context.add(new Boolean(isSingle()));
        context.add(new Boolean(isBund()));
        return new PraemienCalculator(context);
    }

    @Override
    protected String getName() {
        return "VP_Abzug_VPraemien";
    }

    @Override
    public String getSyntax() {
        return getName() + "(isSingle, isBund)";
    }
}
