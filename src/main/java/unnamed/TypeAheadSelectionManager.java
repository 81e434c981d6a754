package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class TypeAheadSelectionManager implements JComboBox.KeySelectionManager {

    /**
     * The prefix typed so far, kept in lower case across key presses.
     */
    String s;
    final CheckPrinter owner;

    TypeAheadSelectionManager(CheckPrinter outer) {
        owner = outer;
        s = "";
    }

//------------------------------------------------------ selectionForKey
    /**
     * Extends the typed prefix by the key and returns the index of the next
     * matching item; if none matches, starts over with the key alone.
     */
    public int selectionForKey(char aKey, ComboBoxModel aModel) {
        // The search starts at the selected item, or at 0 when nothing is selected or the
        // selection is not in the model.
        int selIx = 0;
        Object sri = aModel.getSelectedItem();
        if (sri != null) {
            for (int i = 0; i < aModel.getSize(); i++) {
                if (sri.equals(aModel.getElementAt(i))) {
                    selIx = i;
                    break;
                }
            }
        }
        // Typing a, then b, looks for items starting with ab. If none exists, the prefix becomes b
        // and the search restarts with it.
        s += ("" + aKey).toLowerCase();
        int ix = findMatchingIndex(selIx, s, aModel);
        if (ix != -1) {
            return ix;
        } else {
            s = ("" + aKey).toLowerCase();
            return findMatchingIndex(selIx, s, aModel);
        }
    }
//------------------------------------------------------ findMatchingIndex
    /**
     * Searches from the given index on, wrapping around to the start;
     * returns -1 if no item starts with the prefix.
     */
    private int findMatchingIndex(int from, String prefix, ComboBoxModel model) {
        for (int i = from; i < model.getSize(); i++) {
            Object o = model.getElementAt(i);
            if (o != null && o.toString().toLowerCase().startsWith(prefix)) {
                return i;
            }
        }
        for (int i = 0; i < from; i++) {
            Object o = model.getElementAt(i);
            if (o != null && o.toString().toLowerCase().startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
