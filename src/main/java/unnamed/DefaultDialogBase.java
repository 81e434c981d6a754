/*
 * Gives a tax info provider an empty value source. The primary, secondary and result getters
 * return null, and dispose only calls release. removeListeners and onRelease are empty hooks for
 * subclasses.
 */
package unnamed;

public class DefaultDialogBase extends AbstractTaxInfoProvider implements ValueSource3 {

    public DefaultDialogBase(AbstractTaxData taxData) {
        super(taxData);
        // Runs during the base constructor, so a subclass override runs before the subclass's own
        // fields are initialized.
        removeListeners();
    }

    protected void removeListeners() {
    }

    @Override
    protected void onRelease() {
    }

    public void dispose() {
        release();
    }

    public BlankValue getPrimary() {
        return null;
    }

    public BlankValue getSecondary() {
        return null;
    }

    public ContainerCollection getResult() {
        return null;
    }
}
