package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model backed by a list.
 */
class ListComboBoxModel extends AbstractListModel implements ComboBoxModel {

    final CheckPrinter owner;
    
    private ArrayList items;
    private int selectedIndex;
    private Object selectedObject = null;

    public ListComboBoxModel(CheckPrinter owner, Object[] items) {
        this.owner = owner;
        this.items = new ArrayList();
        // The items are copied, so later changes to the array do not reach the model. A null array
        // throws.
        this.items.ensureCapacity(items.length);
        for (int i = 0; i < items.length; i++) {
            this.items.add(items[i]);
        }

        if (getSize() > 0) {
            selectedIndex = 0;
        }
    }

    // implements javax.swing.ListModel

    public int getSize() {
        return items.size();
    }

    // implements javax.swing.ComboBoxModel

    /**
     * Returns the element at the selected index, or the last item passed to
     * setSelectedItem if the index is outside the list.
     */
    public Object getSelectedItem() {
        Object result = getElementAt(selectedIndex);
        // A null element stored in the list also falls back to selectedObject.
        if (result == null) {
            result = selectedObject;
        }
        return result;
    }
    
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * Set the selection to the index'th item in the list.
     *
     * @param index The wanted index.
     */
    public void setSelectedIndex(int index) {
        // The index is not range-checked. An index outside the list makes getSelectedItem return
        // the last object passed to setSelectedItem.
        this.selectedIndex = index;
        this.fireContentsChanged(this,0,this.getSize());
    }

    public void setSelectedItem(Object anObject) {
        this.selectedObject = anObject;
        // An object not in the list gives index -1 but is still kept, so getSelectedItem returns
        // it.
        this.selectedIndex  = this.indexOf(anObject);
        this.fireContentsChanged(this,0,this.getSize());
    }

    // implements javax.swing.ListModel
    public Object getElementAt(int index) {
        if (index >= 0 && index < this.getSize()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    public int indexOf(Object anObject) {
        // Returns -1 if not found
        return items.indexOf(anObject);
    }

}
