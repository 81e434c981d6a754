/*
 * Raw ArrayList with typed add and get for JGoodies ColumnSpec; getItem casts, so any other object
 * stored through plain add fails there with a ClassCastException.
 */
package unnamed;

import com.jgoodies.forms.layout.ColumnSpec;

import java.util.ArrayList;

public final class ColumnSpecList extends ArrayList {
    
    public void addItem(ColumnSpec col) {
        this.add(col);
    }
    
    public ColumnSpec getItem(int index) {
        return (ColumnSpec) this.get(index);
    }

}
