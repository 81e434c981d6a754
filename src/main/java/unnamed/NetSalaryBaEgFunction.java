package unnamed;

public class NetSalaryBaEgFunction extends ElementValueExpression {

    public NetSalaryBaEgFunction() {
    }

    public NetSalaryBaEgFunction(Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new NetSalaryBaEgFunction(args);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public AbstractValue2 getElement() {
        if (getTaxData() != null && getTaxData().getTransactionHandler() != null) {
            return getTaxData().getTransactionHandler().getPrimary();
        }
        return null;
    }

    @Override
    protected String getName() {
        return "NettoLohn_BA_EG";
    }

    @Override
    public String getSyntax() {
        return "NettoLohn_BA_EG()";
    }
}
