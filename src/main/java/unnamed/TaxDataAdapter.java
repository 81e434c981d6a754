package unnamed;

public class TaxDataAdapter extends RowSource {
    final Project taxData;

    public TaxDataAdapter(Project taxData, Project project) {
        super(project);
        this.taxData = taxData;
    }

    protected Project getTaxData() {
        return (Project)getSource();
    }

    /** {@inheritDoc} */
    @Override
    public BlankValue getPrimaryRows() {
        return getTaxData().clearPartnerStatus().getPensionskasseJaSt();
    }

    /** {@inheritDoc} */
    @Override
    public BlankValue getSecondaryRows() {
        return getTaxData().clearPartnerStatus().getPensionskasseJaEg();
    }
}
