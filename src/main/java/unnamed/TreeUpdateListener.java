package unnamed;

import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Follows the assistant: when its current step changes, the assistant tree
 * selects the step's node and repaints, and the application shows the step.
 */
class TreeUpdateListener implements ChangeListener {

    final FormsTree tree;

    TreeUpdateListener(FormsTree tree) {
        this.tree = tree;
    }

    public void stateChanged(ChangeEvent e) {
        if (!(e.getSource() instanceof StepNavigator)) {
            return;
        }
        AssistantStep current = ((StepNavigator) e.getSource()).getCurrent();
        Object root = tree.getModel().getRoot();
        if (current != null && root instanceof TreeNode) {
            TreePath path = find(new TreePath(root), current);
            if (path == null && current.getParent() != null) {
                // the page of a step (Assistant menu): the step's node
                path = find(new TreePath(root), current.getParent());
            }
            if (path != null && !path.equals(tree.getSelectionPath())) {
                tree.removeSelectionListener();
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                tree.addSelectionListener();
            }
        }
        tree.repaint();
        // the step becomes the one the application shows (again, when the forms were shown)
        if (current != null) {
            AppController.getInstance().setCurrentStep(current);
        }
    }

    private static TreePath find(TreePath path, AssistantStep step) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node instanceof TreeItemNode && ((TreeItemNode) node).getItem() == step) {
            return path;
        }
        for (Enumeration children = node.children(); children.hasMoreElements();) {
            TreePath found = find(path.pathByAddingChild(children.nextElement()), step);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
