/*
 * Renders forms-tree rows. TreeItemNode cells get the node's own icon and label, and the tree's
 * selected row gets a translucent selection tint; every cell shows a hand cursor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The renderer class for the nodes of the forms tree.
 */
public class NodeTreeCellRenderer
    extends DefaultTreeCellRenderer {


  private static Color textBackground =
      UIManager.getColor("Tree.textBackground");

  /**
   * Static, so constructing any new renderer recomputes it for all instances from the current look
   * and feel.
   */
  private static Color selectedBackground;

  public NodeTreeCellRenderer() {
    Color c = UIManager.getColor("Tree.selectionBackground");
    // An alpha of 48 out of 255, about 19 percent, keeps the selection tint faint over the row.
    selectedBackground = new Color(c.getRed(), c.getGreen(), c.getBlue(), 48);
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expandedParent,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
    // The leaf flag is passed as false so the default leaf handling does not apply; the icon is
    // replaced below for tree nodes anyway.
    super.getTreeCellRendererComponent(tree, value, selected,
                                       expandedParent, false, row, hasFocus);
    if (value instanceof TreeItemNode) {
      TreeItemNode node = (TreeItemNode) value;

      this.selected = selected;
      setIcon(node.getIcon(selected));

      setText(node.getLabel());
      // The row color is applied through the non-selection background. This cast assumes the tree
      // is a FormsTree whenever a TreeItemNode is rendered.
      if ( ( (FormsTree) tree).getSelectedRow() == row) {
        setBackgroundNonSelectionColor(selectedBackground);
      }
      else {
        setBackgroundNonSelectionColor(textBackground);
      }

      // Nodes that are not expandable render disabled, that is, greyed out.
      setEnabled(node.isExpandable());
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    return this;
  }
}
