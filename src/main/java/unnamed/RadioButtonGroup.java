package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The option buttons of a table row that exclude each other.
 */
class RadioButtonGroup extends ToggleGroup {

    private final List members = new ArrayList();

    public void add(SubreportPrinter button) {
        super.add(button);
        members.add(button);
    }

    /** Deselects all buttons of the group. */
    public void reset() {
        deselectAll();
    }

    /** Takes all buttons out of the group. */
    public void dispose() {
        for (int i = 0; i < members.size(); i++) {
            remove((SubreportPrinter) members.get(i));
        }
        members.clear();
    }
}
