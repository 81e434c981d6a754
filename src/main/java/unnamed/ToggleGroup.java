package unnamed;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * A group of toggle buttons of which at most one is selected; unless a
 * choice is required, the selected button can be deselected again.
 */
public class ToggleGroup extends ButtonGroup {

    private boolean required = false;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /** Deselects every button of the group. */
    public void deselectAll() {
        clearSelection();
        Enumeration e = getElements();
        while (e.hasMoreElements()) {
            ((AbstractButton) e.nextElement()).getModel().setSelected(false);
        }
    }
}
