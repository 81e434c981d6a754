package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener
{
    final PropertyPanel owner;

    PropertyChangeHandler(PropertyPanel owner)
    {
        this.owner = owner;
    }

    /**
     * This method gets called when a bound property is changed.
     *
     * @param evt
     *          A PropertyChangeEvent object describing the event source and the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (owner.selection == null) // avoid npe
            return;

        // Any property change shows the selection's current value again; the property name is not
        // checked.
        owner.showValue(owner.selection.getValue());
    }
}
