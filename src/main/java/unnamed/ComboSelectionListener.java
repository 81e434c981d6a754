/*
 * Pushes the user's combo box choice into the CheckPrinter's selectable value, only when that
 * value is list-indexed and attached, the box is active, and the choice differs from the stored
 * index.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener {
  
  final CheckPrinter comboBox;

  ComboSelectionListener(CheckPrinter comboBox) {
    this.comboBox = comboBox;
  }

  public void itemStateChanged(ItemEvent e) {
    
    if (comboBox.selectable == null) return;
    if (!comboBox.selectable.isListIndexed()) return;
    if (!comboBox.active) return;
    
    if (comboBox.selectable.isAttached() && 
        (comboBox.getSelectedIndex() != comboBox.getStoredIndex())) {
      
      // The value's list index runs one above the combo index, so combo item 0 is stored as 1.
      comboBox.selectable.setListIndex(comboBox.getSelectedIndex()+1);
      if (!comboBox.suppressEvents) {
        comboBox.refreshSelection();
      }
    }
  }
}
