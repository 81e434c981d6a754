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
    
   
    public boolean returnsElement() {
        return true;
    }
    
   
    public AbstractValue2 getElement() {
        if(getFormat()==null||getFormat().getPayroll()==null) {
            return null;
        }
        return getFormat().getPayroll().getNetWage();
    }

    
    protected String getName() {
        return "NettoLohn_BA_ST";
    }

    public String getSyntax() {
        return "NettoLohn_BA_ST()";
    }
    
   
}
