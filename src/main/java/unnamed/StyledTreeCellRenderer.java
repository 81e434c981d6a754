package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a row of the forms tree with the title and state icon of its form
 * or page.
 */
class StyledTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof PageTreeNode) {
            PageTreeNode node = (PageTreeNode) value;
            if (node.getPage() != null) {
                setText(node.getTitle());
                setIcon(node.getIcon(selected));
            }
        }
        return this;
    }
}
