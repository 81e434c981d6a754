/*
 * Formula element that reads the third rate from the format's transaction handler, returning null
 * when the format or the handler is missing. It reports that it watches NettoLohn_BA_ST, the name
 * it uses in formulas.
 */
package unnamed;

public class NetWageFunction extends ElementValueExpression {

    public NetWageFunction() {
        super();
    }

    public NetWageFunction(Argument[] args) {
        super(args);
    }

    
    public FormulaFunction withArgs(Argument[] args) {
        return new NetWageFunction(args);
    }
    
   
    public boolean watchesNettolohnBaSt() {
        return true;
    }
    
   
    public AbstractValue2 getElement() {
        if(getFormat()==null||getFormat().getTransactionHandler()==null) {
            return null;
        }
        return getFormat().getTransactionHandler().getThirdRate();
    }

    
    protected String getName() {
        return "NettoLohn_BA_ST";
    }

    public String getSyntax() {
        return "NettoLohn_BA_ST()";
    }
    
   
}
