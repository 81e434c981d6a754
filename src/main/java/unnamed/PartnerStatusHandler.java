package unnamed;

/**
 * Watches the "has partner" field of a declaration: while there is no
 * partner the partner status flag is set on the document and the partner
 * fields of all modules are hidden.
 */
public class PartnerStatusHandler extends BoundPropertyWatcher
{
    // constructors -----------------------------------------------------------

    /**
     * Constructs a watch of the partner field for the given document; the
     * scope is the status flag of the partner fields.
     */
    public PartnerStatusHandler(AbstractTaxData document, int scope, BlankValue field)
    {
        super(document, scope, field);
    }

    // operations -------------------------------------------------------------
    /**
     * Applies the document flags to the partner fields of all modules.
     */
    @Override
    protected void onValueChanged()
    {
        getDocument().applyFlags();
    }

    /**
     * The partner fields are allowed while the field is set.
     */
    @Override
    protected boolean evaluate()
    {
        return isTrue();
    }
}
