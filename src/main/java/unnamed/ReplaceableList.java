/*
 * List of ThemeSettings where addOrReplace overwrites an equal element in place, keeping its
 * position, and appends the setting when no element is equal.
 */
package unnamed;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class ReplaceableList extends ArrayList {
	
    public void addOrReplace(ThemeSettings setting) {
    	final int pos=indexOf(setting);
    	if (pos==-1) {
    		add(setting);
    	}
    	else setItem(pos,setting);
    }
    
    public ThemeSettings getItem(int index) {
    	return (ThemeSettings)get(index);
    }
    
    public void setItem(int index, ThemeSettings o) {
    	set(index,o);
    }
}
