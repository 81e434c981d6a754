package unnamed;

/**
 * Formel-Funktion GH_Kinder_Abzug.
 * 
 */
public class KinderAbzugFunction extends BaseFunction {

    // Noop-Konstruktor
    public KinderAbzugFunction() {
        super();
    }

    // FormulaFunction mit 1 oder 2 Parametern
    public KinderAbzugFunction(final Argument[] args) {
        super(args);
        if (args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    public FormulaFunction withArgs(final Argument[] args) {
        return new KinderAbzugFunction(args);
    }
    
    
    
    public boolean isAggregate() {
        return true;
    }

    public boolean isConstant() {
        return true;
    }
    
    public boolean isSpecialCase() {
        switch(getFunctionType()) {
            case 7:
            case 13: return true;
            default: return false;
        }
    }
    
    protected AbstractTaxFunction2 buildResult() {
        ApplicationContext context = Argument.newContext(this);
        context.add(new Boolean(getBundFlag()));
        context.add(new Integer(getCounter()));
        return new KinderAbzugCalculator(context);
    }
    
    // Default = false
    protected boolean getBundFlag() {
        Object o = args[0].evaluate();
        if (!isUndefined(o) && o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        return false;
    }
    
    // Default = 0
    protected int getCounter() {
        Object o = args.length > 1 ?
                    args[1].evaluateStrict() :
                    null;
        if (!isUndefined(o) && o instanceof Number) {
            return ((Number) o).intValue();
        }
        return 0;
    }

    
    public Object evaluateValue() {
        Object flag = args[0].evaluateStrict(); // Muss ein Boolean sein
        Object counter = args.length > 1 ? args[1].evaluateStrict() : null; // Muss, falls angegeben, eine Zahl sein
        if(args.length > 1) {
            if ((flag instanceof Boolean || isNumericArg(args[0])) && ((counter instanceof Number || isNumericArg(args[1])))) {
                return super.evaluateValue();
            }
        }
        else {
            if (flag instanceof Boolean || isNumericArg(args[0])) {
                return super.evaluateValue();
            }
        }
        throw new Error(translate("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    public Object evaluate() {
        Object flag = args[0].evaluate(); // Muss ein Boolean sein
        Object counter = args.length > 1 ? args[1].evaluate() : null; // Muss, falls angegeben, eine Zahl sein
        if (isUndefined(flag) || args.length > 1 && isUndefined(counter)) {
            return null;
        }
        if (!(flag instanceof Boolean)) {
            return null;
        }
        if(args.length > 1) {
            if (!(counter instanceof Number)) {
                return null;
            }
        }
        return super.evaluate();
    }


    public String getSyntax() {
        return getName() + "(isBund[, counter])";
    }

    protected String getName() { return "GH_Kinder_Abzug"; }

}
