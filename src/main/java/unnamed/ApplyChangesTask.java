package unnamed;

/**
 * Used to watch <code>booleanValue</code> field property changes and
 * controls the document properties accordingly.
 */
public class ApplyChangesTask extends BoundPropertyWatcher
{
    // constructors -----------------------------------------------------------

    /**
     * Constructs a watch for the specified field within a document instance and
     * connects the watched field wit the specified BooleanValue instance.
     */
    public ApplyChangesTask(AbstractTaxData document, int scope, BlankValue field)
    {
        super(document, scope, field);
    }

    // operations -------------------------------------------------------------
    /**
     * Clears the document flags.
     */
    @Override
    protected void onValueChanged()
    {
        // The document flags are cleared on every reported change, whatever the new value is.
        getDocument().clearFlags();
    }

    /**
     * Returns the negated result of initialize().
     */
    @Override
    protected boolean evaluate()
    {
        // Inverts isTrue(), so the watch evaluates to true exactly when the watched value is
        // false.
        return ! isTrue();
    }
}
