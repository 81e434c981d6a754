/*
 * Shared evaluation for formula functions whose single argument names a field: subclasses supply
 * the name and a test on the field, and this class resolves the argument and wraps the test's
 * result.
 */
package unnamed;

/**
 * Base class of functions that take a field as their argument.
 */
abstract class FieldFunction extends FormulaFunction {

    public FieldFunction () {
        super();
    }

    public FieldFunction (Argument args[]) {
        super(args);
        // At least one argument is required; otherwise an Error is thrown that carries getName()
        // followed by (field_name).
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
        // A null argument value yields null, as does any argument that is not a cell reference; a
        // reference whose source is null yields false.
        if (isNullValue(first)) {
            return null;
        }
        if (!(first instanceof CellReference)) {
            return null;
        }
        boolean result = false;
        AbstractValue2 field = ((CellReference) first).getSource();
        if (field != null) {
            result = matchesField(field);
        }
        return new Boolean(result);
    }

    @Override
    public Object evaluateChecked() {
        // Accepts only cell references or untyped arguments.
        if (!(args[0] instanceof CellReference) && !isUntyped(args[0])) {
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
