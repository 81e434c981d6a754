package unnamed;

/**
 * Receives the events of a tax data model (set with AbstractTaxData.setEventHandler).
 */
public interface DocumentFlavor {
}
