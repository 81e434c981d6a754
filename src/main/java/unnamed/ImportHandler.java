package unnamed;

/**
 * The JP value provider a tax data hands to the formulas; released with the tax data.
 */
public interface ImportHandler extends TaxInfoProviderJP {

    /**
     * Releases the provider and its listeners.
     */
    void release();
}
