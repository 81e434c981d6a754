/*
 * Formula function named "isOverwritten" that matches field values reporting themselves deferred;
 * withArgs returns a new instance bound to the given arguments.
 */
package unnamed;

public class IsOverwrittenFunction extends FieldFunction {
    public IsOverwrittenFunction() {
    }

    public IsOverwrittenFunction(Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new IsOverwrittenFunction(args);
    }

    @Override
    protected String getName() {
        return "isOverwritten";
    }

    @Override
    protected boolean matchesField(AbstractValue2 v2) {
        return v2.isDeferred();
    }
}
