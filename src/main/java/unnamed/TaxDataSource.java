package unnamed;

/**
 * A tax data that can be kept as a snapshot: it gives the snapshot's label and
 * date, and creates the empty tax data a snapshot is restored into.
 */
public interface TaxDataSource {

    DatedEntry getEntry();

    AbstractTaxData createTaxData();
}
