package unnamed;

/**
 * Marks the tax data models of natural persons (Project) that provide the
 * tax payer's master data to the tax calculators.
 */
public interface TaxDataProvider {
}
