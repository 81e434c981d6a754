/*
 * Formula function GH_Kinder_Abzug, taking a boolean flag and an optional numeric counter that
 * getTaxFunction hands to a KinderAbzugCalculator. evaluate returns null unless the flag is a
 * Boolean and any counter a Number, while evaluateChecked throws on a wrong type but lets untyped
 * arguments through; both then defer to the inherited evaluation. It reports that it watches the
 * social deduction data and the married status.
 */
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
        // The flag argument is required; a null or empty array fails at construction, with the
        // syntax in the message.
        if (args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    public FormulaFunction withArgs(final Argument[] args) {
        return new KinderAbzugFunction(args);
    }
    
    
    
    public boolean watchesSozialabzugData() {
        return true;
    }

    public boolean watchesStatusMarried() {
        return true;
    }
    
    public boolean isSpecialCase() {
        // Only codes 7 and 13 count as special; every other code gives false.
        switch(getDateFormatCode()) {
            case 7:
            case 13: return true;
            default: return false;
        }
    }
    
    protected AbstractTaxFunction2 getTaxFunction() {
        // The calculator's context holds the flag first and the counter second, added in that
        // order after the context built from this function.
        ApplicationContext context = Argument.createContext(this);
        context.add(new Boolean(getBundFlag()));
        context.add(new Integer(getCounter()));
        return new KinderAbzugCalculator(context);
    }
    
    // Default = false
    protected boolean getBundFlag() {
        Object o = args[0].evaluate();
        if (!isNullValue(o) && o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        return false;
    }
    
    // Default = 0
    protected int getCounter() {
        // Without a second argument, or when it is not a number, the counter is 0.
        Object o = args.length > 1 ?
                    args[1].evaluateChecked() :
                    null;
        if (!isNullValue(o) && o instanceof Number) {
            return ((Number) o).intValue();
        }
        return 0;
    }

    
    public Object evaluateChecked() {
        // A type check only: a wrong type throws, while an argument reported as untyped passes
        // whatever its value.
        Object flag = args[0].evaluateChecked(); // Muss ein Boolean sein
        Object counter = args.length > 1 ? args[1].evaluateChecked() : null; // Muss, falls angegeben, eine Zahl sein
        if(args.length > 1) {
            if ((flag instanceof Boolean || isUntyped(args[0])) && ((counter instanceof Number || isUntyped(args[1])))) {
                return super.evaluateChecked();
            }
        }
        else {
            if (flag instanceof Boolean || isUntyped(args[0])) {
                return super.evaluateChecked();
            }
        }
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    public Object evaluate() {
        Object flag = args[0].evaluate(); // Muss ein Boolean sein
        Object counter = args.length > 1 ? args[1].evaluate() : null; // Muss, falls angegeben, eine Zahl sein
        // A null flag, or a null counter when a counter is given, yields null before the types are
        // checked.
        if (isNullValue(flag) || args.length > 1 && isNullValue(counter)) {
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
