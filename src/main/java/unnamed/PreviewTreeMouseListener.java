package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Shows the context menu of the forms tree: add an entry to the directory
 * of the form under the mouse, or delete the entry.
 */
class PreviewTreeMouseListener extends MouseAdapter {

    final FormTree tree;

    final FormTree handler;

    /**
     * Registers the listener on the tree.
     *
     * @param tree the tree
     * @param handler the tree that adds and deletes the entries
     */
    PreviewTreeMouseListener(FormTree tree, FormTree handler) {
        this.tree = tree;
        this.handler = handler;
        tree.addMouseListener(this);
        tree.addMouseMotionListener(this);
    }

    /**
     * The row under the mouse becomes the tree's selected row and, if its form
     * is a directory root, is edited, so its add button shows and takes clicks
     * (as {@link TreeMouseHandler} does in the assistant's tree).
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (tree.isEditing()) {
            tree.stopEditing();
        }
        if (tree.selectedRow != -1) {
            tree.repaintRow(tree.selectedRow);
        }
        tree.selectedRow = tree.getRowForLocation(e.getX(), e.getY());
        TreePath path = tree.getPathForRow(tree.selectedRow);
        if (path != null) {
            tree.repaintRow(tree.selectedRow);
            FieldTarget data = ((PageTreeNode) path.getLastPathComponent()).getPage();
            if (data != null && data.isEditable()) {
                tree.startEditingAtPath(path);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        SwingUtilities.invokeLater(new PressedHandler(this, e));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        SwingUtilities.invokeLater(new ReleasedHandler(this, e));
    }

    /**
     * Shows the context menu if the event asks for it and the row under the
     * mouse is a form of a directory.
     */
    void handlePopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = tree.getRowForLocation(e.getX(), e.getY());
        TreePath path = tree.getPathForRow(row);
        if (path == null || !(path.getLastPathComponent() instanceof PageTreeNode)) {
            return;
        }
        FieldTarget data = ((PageTreeNode) path.getLastPathComponent()).getPage();
        if (data == null || data.getNamespace().length() == 0) {
            return;
        }
        tree.selectedRow = row;
        // the tree takes the focus, as a click does: the wait cursor of a delete hands it back here, not to a table cell
        tree.requestFocusInWindow();

        JPopupMenu menu = new JPopupMenu();
        JMenuItem addItem = new JMenuItem(FormTree.addFormText, FormTree.addIcon);
        addItem.addActionListener(new DelayedActionListener(this, data));
        menu.add(addItem);
        JMenuItem deleteItem = new JMenuItem(FormTree.deleteFormText, FormTree.deleteIcon);
        deleteItem.addActionListener(new CollapseAction(this, data));
        deleteItem.setEnabled(!data.isEditable());
        menu.add(deleteItem);
        menu.show(tree, e.getX(), e.getY());
    }

    /** Adds an entry to the directory of the form. */
    void addEntry(FieldTarget data) {
        tree.expandRow(tree.selectedRow);
        handler.addNewDirectoryEntry(data);
    }

    /** Deletes the entry the form shows. */
    void deleteEntry(FieldTarget data) {
        handler.deleteDirectoryEntry(data);
    }
}
