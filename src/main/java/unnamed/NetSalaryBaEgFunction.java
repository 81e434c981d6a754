/*
 * Defines the formula function NettoLohn_BA_EG. Its value is the fourth rate of the current
 * format's transaction handler. It reports true from watchesNettolohnBaEg, and withArgs builds a
 * new instance with the given arguments.
 */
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
    public boolean watchesNettolohnBaEg() {
        return true;
    }

    @Override
    public AbstractValue2 getElement() {
        // Returns null when there is no format or the format has no transaction handler.
        if (getFormat() != null && getFormat().getTransactionHandler() != null) {
            return getFormat().getTransactionHandler().getFourthRate();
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
