package unnamed;

/**
 * Liefert true, wenn das Feld an der 1. Stelle bearbeitet werden darf
 * 
 */
public class IsActiveFunction extends FieldFunction {

    /**
     * Standard constructor.
     */
    public IsActiveFunction() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param args
     *            1. Argument <b>field</b>
     */
    public IsActiveFunction(Argument[] args) {
        super(args);
    }

    // ---------------------------------------------------------------------
    // CONSTRUCTOR [END]
    // ---------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public FormulaFunction withArgs(Argument[] newArgs) {
        // Builds a new instance for the new arguments instead of changing this one.
        return new IsActiveFunction(newArgs);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean matchesField(AbstractValue2 child) {
        // Active means editable: a locked field never matches.
        return !child.isLocked();
    }

    /** {@inheritDoc} */
    @Override
    protected String getName() {
        return "isActive";
    }
}
