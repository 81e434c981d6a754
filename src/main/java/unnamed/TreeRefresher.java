/*
 * Flushes the form list's nodes when a change event comes from an AbstractTaxData source.
 * Top-level items are handled one by one: hidden ones are skipped, group ones are walked
 * recursively, and others are flushed unless CurrentUser reports them locked.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TreeRefresher implements ChangeListener {


    public TreeRefresher() {
    }


    private void refreshTree() {
        CurrentUser tree = Application.getInstance().getFormList();
        FieldTarget node;

        for (int i=0; i<tree.getItemCount(); i++) {
            node = tree.getItem(i);
            // Hidden and lock checks apply only to top-level items; refreshNode flushes every
            // non-group child without them.
            if (node.isHiddenNode()) {
                // hidden nodes are skipped
            }
            else if (node.isGroupNode()) {
                refreshNode(node);
            }
            else {
                if (!CurrentUser.isItemLocked(node)) {
                    flushNode(node);
                }
            }
            node = null;
        }
    }


    /**
     * Recurses into nested groups to any depth and flushes each leaf.
     */
    private void refreshNode(FieldTarget node) {
        FieldTarget childNode;
        for (int j=0; j<node.getChildCount(); j++) {
            childNode = node.getChild(j);
            if (childNode.isGroupNode()) {
                refreshNode(childNode);
            }
            else {
                flushNode(childNode);
            }
        }
    }


    private void flushNode(FieldTarget node) {

        if (node == null) {
            // nothing to flush
        }
        else {
            node.flush();
        }
    }


    /**
     * Refreshes the form tree when the tax data changes.
     *
     * @param e A ChangeEvent object describing the event source.
     *
     */
    public void stateChanged(ChangeEvent e) {

        // Events from other sources leave the tree untouched.
        if (e.getSource() instanceof AbstractTaxData) {
            refreshTree(); // flushNodes
        }
    }
}
