package unnamed;

/**
 * Marks an external data handler a tax data may offer (AbstractTaxData.getDataHandler()).
 */
public interface DataSource {
}
