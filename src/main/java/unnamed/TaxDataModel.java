package unnamed;

/**
 * Type of the tax data models (the declaration documents).
 */
public interface TaxDataModel {
}
