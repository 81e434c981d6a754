/*
 * Formula expression whose value is its element converted to a Boolean through
 * DataTools.toBoolean.
 */
package unnamed;

public abstract class BooleanFunction extends ElementValueExpression {

    public BooleanFunction() {
    }

    public BooleanFunction(final Argument[] args) {
        super(args);
    }

    /* (non-Javadoc)
     * @see Argument#evaluate()
     */
    @Override
    public Object evaluate() {
        return new Boolean(DataTools.toBoolean(getElement()));
    }

}
