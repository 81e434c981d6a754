/*
 * Focus listener for a percent text field: on focus it strips percent signs and marks the form
 * field as editing with that raw text; on focus loss the owner applies the edited text.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class PercentStrippingFocusListener extends FocusAdapter {

	final ActionButtonFactory owner;
	final FormField field;
	PercentStrippingFocusListener(ActionButtonFactory owner, FormField field) {
		super();
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void focusLost(FocusEvent fe) {
	    JTextField field = (JTextField) fe.getSource();
	    owner.applyZoomText(this.field, field);
	}

	@Override
	public void focusGained(FocusEvent fe) {
	    JTextField field = (JTextField) fe.getSource();
	    // Removes every percent sign, so "50%" becomes "50".
	    String s = field.getText().replaceAll("%", "");
	    field.setText(s);
	    field.selectAll();
	    this.field.setRawText(s);
	    this.field.setEditing(true);
	}
}
