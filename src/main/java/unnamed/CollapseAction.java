/*
 * Menu action that defers its work to a DeferredRefresh, run later on the event dispatch thread
 * and carrying the owning tree listener and target field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class CollapseAction implements ActionListener {
  final FieldTarget data;
  
  final PreviewTreeMouseListener owner;

  CollapseAction(PreviewTreeMouseListener owner, FieldTarget data) {
    this.owner = owner;
    this.data = data;
  }

  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater(new DeferredRefresh(this));
  }
}
