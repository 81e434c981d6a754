package unnamed;

public class AbsFunction extends BaseFunction {

    public AbsFunction() {
        super();
    }

    public AbsFunction(Expression[] args) {
        super(args);

        if(args == null || args.length < 1 || args[0] == null) {
            throw new Error("Syntax: ABS(value)");
        }
    }

    public BaseFunction withArgs(Expression[] args) {
        return new AbsFunction(args);
    }

    public Object getValue() {
        Object arg = args[0].getValue();

        if(isEmptyValue(arg)) {
            return null;
        }

        if(arg instanceof Number) {
            Number n = (Number) arg;

            if(n instanceof Long) {
                return new Long(Math.abs(n.longValue()));
            } else {
                return new Double(Math.abs(n.doubleValue()));
            }
        }

        return null;
    }

    public Object evaluateStrict() {
        Object argument = args[0].evaluateStrict();

        if(!(argument instanceof Number) && !isEmptyArgument(args[0])) {
            throw new Error(getMessageText("WrongFunctionArg") + " '" + getSyntax() + "'");
        }

        return getValue();
    }

    protected String getName() {
        return "Abs";
    }

    public String getSyntax() {
        return "Abs(x)";
    }
}
