package unnamed;

/**
 * A module holding the "secondary tax duty" status of the declaration.
 */
public interface SecondaryTaxSource {

    BlankValue getStatusValue_SekundaereSteuerpflicht();
}
