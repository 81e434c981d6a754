/*
 * Turns every property change event into a call to the subclass's onAddressChange, keeping the
 * address model available to subclasses.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class AddressChangeHandler implements PropertyChangeListener {

    protected final AbstractStammdataNp addressModel;

    public AddressChangeHandler(AbstractStammdataNp addressModel) {
        this.addressModel = addressModel;
    }

    /**
     * Fires for any property name, old or new value; an exception from the subclass is printed to
     * standard error and swallowed, so it never reaches the code that fired the event.
     */
    public final void propertyChange(PropertyChangeEvent evt) {
        try {
            onAddressChange();
        } catch (Exception x) {
            System.err.println("Error in AddressChange_Handler. Message: "
                    + x.getMessage());
        }
    }

    protected abstract void onAddressChange();
}
