package unnamed;

import javax.swing.JMenuItem;

/**
 * Owner of menu items that toggle the state of a value.
 */
interface MenuOwner {

    /** Called after the value's state was toggled through the item. */
    void onToggle(AbstractValue2 value, JMenuItem item);
}
