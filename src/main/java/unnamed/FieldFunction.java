package unnamed;

/**
 * Base class of functions that take a field as their argument.
 */
abstract class FieldFunction extends BaseFunction {

    public FieldFunction () {
        super();
    }

    public FieldFunction (Argument args[]) {
        super(args);
        if (args == null || args.length < 1) {
            throw new Error("Syntax: " + getSyntax());
        }
    }

    protected abstract boolean matchesField(AbstractValue2 field);

    @Override
    protected abstract String getName();

    @Override
    public Object evaluate() {
        Argument first = args[0];
        if (isMissing(first)) {
            return null;
        }
        if (!(first instanceof NamedValue2)) {
            return null;
        }
        boolean result = false;
        AbstractValue2 field = ((NamedValue2) first).getSource();
        if (field != null) {
            result = matchesField(field);
        }
        return new Boolean(result);
    }

    @Override
    public Object evaluateChecked() {
        if (!(args[0] instanceof NamedValue2) && !isValidArgument(args[1])) {
            throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        }
        return evaluate();
    }

    @Override
    public String toString() {
        return getName() + "(" + args[0] + ")";
    }

    @Override
    public String getSyntax() {
        return getName() + "(field_name)";
    }

}
