/*
 * Forwards a focus loss on one text field to the KassenOblDialog as an action event whose source
 * is that field, so leaving the field is handled like an action on it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class CommitOnFocusLost extends FocusAdapter {
  private JTextField textField;

  public CommitOnFocusLost(final KassenOblDialog kassenOblDialog, JTextField textField) {
    super();
    this.action = kassenOblDialog;
    this.textField = textField;
  }

  private final KassenOblDialog action;

  @Override
  public void focusLost(FocusEvent e) {
    // The event has id 0 and an empty command, so the field set as its source is what marks where
    // it came from.
    action.actionPerformed(new ActionEvent(textField, 0, ""));
  }
}
