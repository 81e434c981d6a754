package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A node of the navigation trees (forms tree, assistant tree): it belongs
 * to a parent node, shows an item and holds its child nodes.
 */
public abstract class Group implements TreeNode {

    /** The parent node, <code>null</code> for the root. */
    protected Group parent;

    /** The item shown by the node. */
    protected Object item;

    /** The child nodes. */
    protected List children = new ArrayList();

    public Group(Group parent, Object item) {
        this.parent = parent;
        this.item = item;
    }

    /**
     * Adds a child node.
     *
     * @param child the child
     */
    public void addChild(Group child) {
        children.add(child);
    }

    /**
     * @param expanded whether the node is expanded
     * @return the icon of the node
     */
    public abstract Icon getIcon(boolean expanded);

    /**
     * @return the text of the node
     */
    public String getDisplayName() {
        return item == null ? "" : item.toString();
    }

    /**
     * Releases the child nodes and the item of the node and its children.
     */
    public void release() {
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof Group) {
                ((Group) child).release();
            }
        }
        children.clear();
        item = null;
    }

    public TreeNode getChildAt(int childIndex) {
        return (TreeNode) children.get(childIndex);
    }

    public int getChildCount() {
        return children.size();
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Enumeration children() {
        return Collections.enumeration(children);
    }

    @Override
    public String toString() {
        String name = getDisplayName();
        return name == null ? "" : name;
    }
}
