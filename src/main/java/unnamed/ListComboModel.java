/*
 * Combo box model over a list copied from the given values, which tracks the selection by index.
 * setSelectedItem stores indexOf, so an item not in the list gives -1, and getSelectedItem then
 * returns null through the range check in getElementAt. Each selection change fires
 * contentsChanged over 0 to size.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

class ListComboModel extends AbstractListModel implements ComboBoxModel {

  private ArrayList items = new ArrayList();
  private int selectedIndex;
  final ComboBoxField owner;

  public ListComboModel(ComboBoxField owner, Object[] values) {
    this.owner = owner;
    items.ensureCapacity(values.length);
    for (int i = 0; i < values.length; i++) {
      items.add(values[i]);
    }
    // With no values, selectedIndex keeps its default of 0, which getElementAt maps to null.
    if (getSize() > 0) {
      selectedIndex = 0;
    }
  }

  public int getSize() {
    return items.size();
  }

  public Object getSelectedItem() {
    return getElementAt(selectedIndex);
  }

  public void setSelectedIndex(int index) {
    selectedIndex = index;
    fireContentsChanged(this, 0, getSize());
  }

  public void setSelectedItem(Object selectedObject) {
    selectedIndex = indexOf(selectedObject);
    fireContentsChanged(this, 0, getSize());
  }

  public Object getElementAt(int index) {
    if (index >= 0 && index < getSize()) {
      return items.get(index);
    }
    return null;
  }

  public int indexOf(Object element) {
    return items.indexOf(element);
  }
}
