package unnamed;

import com.jgoodies.swing.ExtTree;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * FormTree displays the document structure to the user.
 * It uses an ExtTree to provide a Swing look and feel.
 */
public class FormsTree extends ExtTree implements ActionListener, TreeSelectionListener {

    /**
     * Loaded once, when the class is initialised, and shared by every tree.
     */
    final static ImageIcon addIcon = IconLoader.getIcon("dir.addEntryPlus.icon");
    final static ImageIcon deleteIcon = IconLoader.getIcon("dir.deleteEntryMinus.icon");
    final static String addText = Messages.getString("Framework", "FormsTree.AddForm.text");
    final static String deleteText = Messages.getString("Framework", "FormsTree.DeleteForm.text");

    /**
     * Starts at -1, meaning no row. This class only reads it, and expandRow(-1) has no effect.
     */
    int selectedRow = -1;

    TreeCellEditorRenderer renderer = null;

    public FormsTree(TreeNode node) {
        super(node);

        // Client property read by the Metal look and feel to draw angled lines between nodes.
        putClientProperty("JTree.lineStyle", "Angled");
        setRootVisible(false);
        // The root is hidden, so handles are needed for top-level nodes to be expanded and
        // collapsed.
        setShowsRootHandles(true);

        // init selection
        getSelectionModel().resetRowSelection();
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addSelectionListener();

        // Built for its side effects; the handler reference is not stored here.
        new TreeMouseHandler(this, this);
        // One object serves as both renderer and editor; setEditable(true) is what lets the editor
        // be used.
        renderer = new TreeCellEditorRenderer(this);
        setCellRenderer(renderer);
        setCellEditor(renderer);
        setEditable(true);
    }

    public void dispose() {
        clearTree();
    }

    /**
     * Swing calls this on a look-and-feel change. Setting the selection path again refreshes it
     * under the new UI. Afterwards rows are drawn by NodeTreeCellRenderer, while renderer stays
     * the cell editor.
     */
    public void updateUI() {
        super.updateUI();
        setSelectionPath(getSelectionPath());
        setCellRenderer(new NodeTreeCellRenderer());
    }

    /**
     * Collapses all rows of the tree.
     */
    public void reload() {
        // The listener is detached so that selection changes caused by collapsing do not run
        // valueChanged.
        removeSelectionListener();
        // Rows are collapsed from last to first, because collapsing a row shifts only the rows
        // below it, which are already done.
        for (int i = this.getRowCount() - 1; i >= 0; i--) {
            this.collapseRow(i);
        }
        addSelectionListener();
    }

    /**
     * Reduce the viewing the rectangle to vertical movements only.
     */
    @Override
    public void scrollRectToVisible(Rectangle aRect) {
        // x is forced to 0 so that the view scrolls only vertically: (40, 120, 200, 18) becomes
        // (0, 120, 200, 18).
        super.scrollRectToVisible(new Rectangle(0, aRect.y, aRect.width, aRect.height));
    }

    /**
     * Returns the selected row index.
     */
    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Repaints the row with the given index.
     */
    void repaintRow(int y) {
        Rectangle r = getRowBounds(y);
        // getRowBounds returns null for a row that is not shown; such a row is not repainted.
        if (r != null) {
            repaint(r);
        }
    }

    /**
     * Returns a sorted int array containing the rows of the expanded
     * tree nodes.
     */
    public int[] getExpandedRows() {
        ArrayList list = new ArrayList();
        TreePath path = new TreePath(getModel().getRoot());
        // Null when the root path is not expanded; the result is then an empty array.
        Enumeration enumeration = this.getExpandedDescendants(path);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                list.add(enumeration.nextElement());
            }
        }
        int[] rows = new int[list.size()];
        for (int i = 0; i < rows.length; i++) {
            path = (TreePath) list.get(i);
            // A path hidden under a collapsed ancestor has no row and maps to -1, which sorts
            // first.
            rows[i] = getRowForPath(path);
        }
        // Ascending order matters to expandRows. A node's row depends only on the expanded nodes
        // above it, so expanding in ascending order reproduces each recorded row.
        Arrays.sort(rows);
        return rows;
    }

    /**
     * Expands the given array of node rows
     */
    public void expandRows(int[] rows) {
        // A null array expands nothing.
        if (rows == null) {
            return;
        }

        for (int i = 0; i < rows.length; i++) {
            this.expandRow(rows[i]);
        }
    }

    private void clearTree() {
        // Requires a DefaultTreeModel whose root is a NullGroup; otherwise a ClassCastException is
        // thrown. Nodes are released before the root, and the root is then detached.
        NullGroup root = (NullGroup) ((DefaultTreeModel) getModel()).getRoot();
        releaseNodes(root);
        root.release();
        ((DefaultTreeModel) getModel()).setRoot(null);
    }

    /**
     * Walks the tree depth-first, clearing each TreeItemNode's item before its children; returns
     * its argument.
     */
    private TreeNode releaseNodes(javax.swing.tree.TreeNode tn) {
        if (tn instanceof TreeItemNode) {
            ((TreeItemNode) tn).clearItem();
        }

        if (tn.getChildCount() >= 0) {
            for (Enumeration e = tn.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                releaseNodes(n);
            }
        }
        return tn;
    }

    public void addSelectionListener() {
        this.getSelectionModel().addTreeSelectionListener(this);
    }

    public void removeSelectionListener() {
        this.getSelectionModel().removeTreeSelectionListener(this);
    }

    /**
     * Handles the selection of a new node.
     * @param e the TreeSelectionEvent that was fired
     */
    public void valueChanged(final TreeSelectionEvent e) {
        TreePath newPath = e.getNewLeadSelectionPath();
        // Null when the selection has been cleared.
        if (newPath == null) {
            return;
        }

        // dont do anything if document is not loaded
        if (!AppController.getInstance().hasDeclarationOrDocument()) {
            return;
        }

        // cancel assistant if form is not activated
        if (!AppController.getInstance().isActionEnabled()) {
            AppController.getInstance().getAssistant().reset();
            return;
        }

        // load corresponding page or node
        TreeItemNode curNode = (TreeItemNode) newPath.getLastPathComponent();
        if (curNode != null) {
            // invokeLater runs this on the event dispatch thread after the current selection event
            // has finished.
            SwingUtilities.invokeLater(new TreeRepaintThread(curNode));
        }
    }

    /**
     * Returns the directory to add an entry to for the target's namespace and index.
     */
    AbstractDirectory findEntry(FieldTarget target) {
        // target to find
        String nameSpace = target.getNamespace();

        // find directory for namespace
        AbstractDirectory dir = AppController.getInstance().getCurrentDocument().findAddDirectory(nameSpace, target.getNumber());

        // May be null; the callers treat null as "no directory found".
        return dir;
    }

    /**
     * Returns the delete directory that has the given namespace and index.
     */
    AbstractDirectory findDirectoryEntry(FieldTarget target) {
        // target to find
        String nameSpace = target.getNamespace();

        // find directory for namespace
        AbstractDirectory dir = AppController.getInstance().getCurrentDocument().findDeleteDirectory(nameSpace, target.getNumber());

        return dir;
    }

    /**
     * step is on collection page. A new entry should be added.
     * The page setting of the current step points to the collection
     * we should modify.
     */
    void addNewDirectoryEntry(AssistantStep step) {
        // On success this method does not hide the wait cursor; it is hidden here only when no
        // directory is found.
        WaitCursorManager.showWaitCursor();

        // do handle add operation
        FieldTarget target = step.getPageSettings();
        AbstractDirectory dir = findEntry(target);

        if (dir != null) {
            // add entry
            dir.addEntry();
        } else {
            // should not happen
            System.err.println("WARN! FormTree.addNewDirectoryEntry: Unable to find directory for namespace '" + target.getNamespace() + "(" + target.getNumber() + ")'.");
            WaitCursorManager.hideWaitCursor();
        }
    }

    /**
     * step is on collection page. The current entry should be deleted.
     * The page setting of the current step points to a page of the current
     * entry in the collection we should modify.
     */
    void deleteDirectoryEntry(AssistantStep step) {
        WaitCursorManager.showWaitCursor();

        // do handle delete operation
        FieldTarget target = step.getPageSettings();
        AbstractDirectory dir = findDirectoryEntry(target);

        if (dir != null) {
            // remove entry
            int index = target.getNumber();
            // Numbers above 100000 pass through FormIndexer.getIndex first; smaller numbers are
            // used as the index directly.
            if (index > 100000) {
                index = FormIndexer.getIndex(index);
            }

            // Assistent weiterspringen lassen
            forwardEntry(step.getParent());

            // The assistant is advanced from the step's parent while the entry still exists; the
            // removal follows.
            dir.removeEntry(index);

        } else {
            // should not happen
            System.err.println("WARN! FormTree.deleteDirectoryEntry: Unable to find directory for namespace '" + target.getNamespace() + "(" + target.getNumber() + ")'.");
            WaitCursorManager.hideWaitCursor();
        }
    }

    /**
     * Action types other than 1 and 2 are ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof NodeActionButton) {
            NodeActionButton ftc = (NodeActionButton) evt.getSource();
            // 1 = add entry, 2 = delete entry
            if (ftc.getActionType() == 1) {
                // expand node
                expandRow(selectedRow);

                // The row is expanded before the add.
                addNewDirectoryEntry(ftc.getStep());
            } else if (ftc.getActionType() == 2) {
                deleteDirectoryEntry(ftc.getStep());
            }
        } else if (evt.getSource() instanceof TreeCellEditorRenderer && evt.getActionCommand().equals("COMMAND_MOUSE_CLICK")) {
            setSelectionRow(selectedRow);

            // expand node
            expandRow(selectedRow);
        }
    }

    void forwardEntry(AssistantStep step) {
        // Assistent weiterspringen lassen
        AppController.getInstance().getAssistant().forwardStep(step);
    }
}
