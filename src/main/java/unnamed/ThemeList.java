package unnamed;

import java.util.ArrayList;

/**
 * The style entries of a style library, in order.
 */
public final class ThemeList extends ArrayList {

    public void addItem(ThemeSettings item) {
        add(item);
    }

    public ThemeSettings getItem(int index) {
        return (ThemeSettings) get(index);
    }

    public void setItem(int index, ThemeSettings item) {
        set(index, item);
    }
}
