package unnamed;

import javax.swing.tree.TreeNode;

/**
 * Just a marker class. 
 */
public interface TreeNodeExt extends TreeNode {
}
