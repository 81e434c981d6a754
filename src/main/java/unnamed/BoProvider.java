package unnamed;

/**
 * The personal data of a declaration: tells whether the taxpayer has a partner.
 */
public interface BoProvider {

    /**
     * @return the value that is checked when the taxpayer has a partner
     */
    BlankValue getHasPartner();
}
