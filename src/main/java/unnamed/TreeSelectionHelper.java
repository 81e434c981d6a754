package unnamed;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Selects the node of a form (or of one of its pages) in the forms tree.
 */
final class TreeSelectionHelper {

    private TreeSelectionHelper() {
    }

    /**
     * Selects the node of the page of a form; the form's node where the form
     * has no page nodes.
     *
     * @param tree the forms tree
     * @param form the form
     * @param page the page, from 0; -1 for the form itself
     */
    static void select(FormTree tree, FieldTarget form, int page) {
        Object root = tree.getModel().getRoot();
        if (form == null || !(root instanceof TreeNode)) {
            return;
        }
        TreePath formPath = find(new TreePath(root), form, -1);
        if (formPath == null) {
            return;
        }
        TreePath path = null;
        if (page >= 0) {
            // the page nodes are the children of the form's node
            TreeNode formNode = (TreeNode) formPath.getLastPathComponent();
            for (Enumeration children = formNode.children(); children.hasMoreElements() && path == null;) {
                path = find(formPath.pathByAddingChild(children.nextElement()), form, page + 1);
            }
        }
        if (path == null) {
            path = formPath;
        }
        if (!path.equals(tree.getSelectionPath())) {
            tree.removeSelectionListener();
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            tree.addSelectionListener();
        }
    }

    private static TreePath find(TreePath path, FieldTarget form, int pageNumber) {
        Object last = path.getLastPathComponent();
        if (last instanceof PageTreeNode) {
            PageTreeNode node = (PageTreeNode) last;
            if (node.getPage() == form && (pageNumber == -1 || node.getPageNumber() == pageNumber)) {
                return path;
            }
        }
        for (Enumeration children = ((TreeNode) last).children(); children.hasMoreElements();) {
            TreePath found = find(path.pathByAddingChild(children.nextElement()), form, pageNumber);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
