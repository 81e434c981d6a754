/*
 * Group built with null constructor arguments, no icon and no display name, whose addChild appends
 * straight to the inherited children list.
 */
package unnamed;

import javax.swing.Icon;

public final class NullGroup extends Group {
    public NullGroup() {
        super(null, null);
    }

    @Override
    public void addChild(Group child) {
        children.add(child);
    }

    @Override
    public Icon getIcon(boolean expanded) {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
