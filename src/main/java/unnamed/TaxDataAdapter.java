/*
 * Transaction handler that supplies two amounts read from the owning project's master data.
 */
package unnamed;

public class TaxDataAdapter extends TransactionHandler {
    final Project taxData;

    public TaxDataAdapter(Project taxData, Project project) {
        super(project);
        this.taxData = taxData;
    }

    protected Project getTaxData() {
        // Reads the project through getOwner; the cast fails if the owner is not a Project.
        return (Project)getOwner();
    }

    /** {@inheritDoc} */
    @Override
    public BlankValue getFirstAmount() {
        return getTaxData().clearPartnerStatus().getPensionskasseJaSt();
    }

    /** {@inheritDoc} */
    @Override
    public BlankValue getSecondAmount() {
        return getTaxData().clearPartnerStatus().getPensionskasseJaEg();
    }
}
