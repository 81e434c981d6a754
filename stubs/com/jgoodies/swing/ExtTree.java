/*
 * Stand-in for JGoodies Swing's ExtTree (not served by any registry): a JTree
 * on a root node that shows its cell renderer's tool tips.
 */
package com.jgoodies.swing;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

/**
 * A tree that registers itself with the tool tip manager, so that the tool
 * tips of its cell renderer show.
 */
public class ExtTree extends JTree {

    /**
     * Creates a tree that shows the given root node.
     *
     * @param root the root node
     */
    public ExtTree(TreeNode root) {
        super(root);
        ToolTipManager.sharedInstance().registerComponent(this);
    }
}
