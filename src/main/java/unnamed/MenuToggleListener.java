package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Changes the state of the element.
 * 
 * @see MenuOwner
 */
class MenuToggleListener implements ActionListener {

	final AbstractValue2 value; // the toggled value

	final JMenuItem menuItem;

	final MenuOwner owner;

	/**
	 * Creates the listener.
	 * 
	 * @param owner
	 * @param value
	 * @param item
	 */
	MenuToggleListener				(final MenuOwner owner, final AbstractValue2 value,
																final JMenuItem item) {

		this.owner = owner;
		this.value = value;
		this.menuItem = item;
	}

	/**
	 * Switches the state of the value and notifies the owner about the
	 * state change.
	 */
	@Override
	public void actionPerformed		(final ActionEvent e) {

		// The value's new state is the inverse of isComposite(). The owner is told only after the
		// value has changed.
		value.onSelectionChange(!value.isComposite());

		owner.onToggle(value, menuItem);
	}
}
