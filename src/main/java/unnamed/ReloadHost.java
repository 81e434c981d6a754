package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A node of a tree whose content changes outside the event thread: the
 * node is reloaded in the tree's model on the event thread
 * ({@link ReloadTask}).
 */
class ReloadHost {

    /**
     * The tree the node is shown in.
     */
    static final class Context {

        /** The model that reloads the node. */
        final DefaultTreeModel manager;

        Context(DefaultTreeModel manager) {
            this.manager = manager;
        }
    }

    /** The tree the node is shown in. */
    final Context context;

    /** The node to reload. */
    final TreeNode key;

    ReloadHost(DefaultTreeModel model, TreeNode key) {
        this.context = new Context(model);
        this.key = key;
    }

    /**
     * Reloads the node on the event thread: the tree shows its children and
     * text anew.
     */
    public void reload() {
        SwingUtilities.invokeLater(new ReloadTask(this));
    }
}
