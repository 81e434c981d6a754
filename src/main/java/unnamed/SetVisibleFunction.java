/*
 * Formula function named setVisible that applies the flag given to applyFlag to a node's
 * visibility.
 */
package unnamed;

public class SetVisibleFunction extends FieldFlagFunction {
    public SetVisibleFunction() {
    }

    public SetVisibleFunction(Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new SetVisibleFunction(args);
    }

    @Override
    protected String getName() {
        return "setVisible";
    }

    @Override
    protected void applyFlag(AbstractValue2 node, boolean state) {
        // setVisible is called only when the state differs, so an unchanged node sees no call.
        if (state != node.isVisible()) {
            node.setVisible(state);
        }

    }
}
