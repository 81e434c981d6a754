package unnamed;

/**
 * Base of the providers that hand out values of a tax data model to the
 * tax calculators. A provider belongs to one tax data until it is released.
 */
public abstract class AbstractTaxInfoProvider {

    private AbstractTaxData owner;

    public AbstractTaxInfoProvider(AbstractTaxData owner) {
        this.owner = owner;
    }

    /**
     * Returns the tax data this provider reads from, or null once released.
     */
    public AbstractTaxData getOwner() {
        return owner;
    }

    /**
     * Releases the provider: subclasses drop their listeners in onRelease().
     */
    public void release() {
        onRelease();
        owner = null;
    }

    /**
     * Called once when the provider is released.
     */
    protected abstract void onRelease();
}
