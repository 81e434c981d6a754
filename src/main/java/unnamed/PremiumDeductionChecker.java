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
    public FormulaFunction copyWith(Argument[] arguments) {
        return new PremiumDeductionChecker(arguments);
    }

    @Override
    public boolean isPositive() {
        return true;
    }

    @Override
    public boolean isSingleAllowed() {
        return true;
    }

    @Override
    public boolean isBundleAllowed() {
        return true;
    }

    @Override
    protected AbstractTaxFunction2 createCalculation() {
        ApplicationContext context = Argument.createContext(this);
        context.addArgument(new Boolean(isSingle()));
        context.addArgument(new Boolean(isBund()));
        return new PraemienCalculator(context);
    }

    @Override
    protected String getTypeName() {
        return "VP_Abzug_VPraemien";
    }

    @Override
    public String getDescription() {
        return getTypeName() + "(isSingle, isBund)";
    }
}
