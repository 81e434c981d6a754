package unnamed;

public abstract class BooleanFunction extends ElementValueExpression {

    public BooleanFunction() {
    }

    public BooleanFunction(final Expression[] args) {
        super(args);
    }

    /* (non-Javadoc)
     * @see Expression#evaluate()
     */
    @Override
    public Object evaluate() {
        return new Boolean(DataTools.toBoolean(getElement()));
    }

}
