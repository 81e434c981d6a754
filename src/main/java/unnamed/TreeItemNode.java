package unnamed;

import javax.swing.Icon;

/**
 * A node of the assistant tree: shows one assistant step.
 */
public final class TreeItemNode extends Group {

    public TreeItemNode(Group parent, AssistantStep step) {
        super(parent, step);
    }

    /**
     * @return the step shown, <code>null</code> once cleared
     */
    public AssistantStep getItem() {
        return (AssistantStep) item;
    }

    /**
     * Forgets the step (when the tree is thrown away).
     */
    public void clearItem() {
        item = null;
    }

    @Override
    public Icon getIcon(boolean expanded) {
        AssistantStep step = getItem();
        return step == null ? null : step.getIcon();
    }

    /**
     * @return the title of the step; a page of a step shows its own title,
     *         as in the Assistant menu
     */
    public String getLabel() {
        AssistantStep step = getItem();
        if (step == null) {
            return "";
        }
        if (step.hasAssistent()) {
            return step.getDisplayName();
        }
        return step.getFullTitle().length() > 0 ? step.getFullTitle() : step.getLabel();
    }

    @Override
    public String getDisplayName() {
        return getLabel();
    }

    /**
     * @return whether the node has child nodes to expand
     */
    public boolean isExpandable() {
        return getChildCount() > 0;
    }
}
