/*
 * Shows form pages in a single-selection Swing tree whose TreeNodeEditorRenderer both draws and
 * edits rows, so row buttons receive clicks. actionPerformed routes button events to adding or
 * deleting an entry in the current document's directory for the row's FieldTarget, refreshing the
 * form list and moving the navigator off a deleted current page. valueChanged toggles expandable
 * targets and queues a RetryThread for the node. collapseAll detaches that listener while it
 * works, and refreshNodes disposes every page.
 */
package unnamed;

import com.jgoodies.swing.ExtTree;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FormTree extends ExtTree implements ActionListener, TreeSelectionListener {

  static final Logger LOGGER = Logger.getLogger(FormTree.class.getName());

  static final ImageIcon addIcon = IconLoader.getIcon("dir.addEntryPlus.icon");

  static final ImageIcon deleteIcon = IconLoader.getIcon("dir.deleteEntryMinus.icon");

  static final String addFormText = Messages.getString("Framework", "FormsTree.AddForm.text");
  static final String deleteFormText = Messages.getString("Framework", "FormsTree.DeleteForm.text");

  int selectedRow = -1;
  TreeNodeEditorRenderer cellRenderer = null;

  /**
   * The mouse listener gets this tree as both arguments and is not stored here; editing is enabled
   * so the renderer, also installed as editor, can take clicks.
   */
  public FormTree(TreeNode node) {
    super(node);
    putClientProperty("JTree.lineStyle", "Angled");
    setRootVisible(false);
    setShowsRootHandles(true);
    getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
    addSelectionListener();
    new PreviewTreeMouseListener(this, this);
    cellRenderer = new TreeNodeEditorRenderer(this);
    setCellRenderer(cellRenderer);
    setCellEditor(cellRenderer);
    setEditable(true);
  }

  public void refreshNodes() {
    clearTree();
  }

  @Override
  public void updateUI() {
    super.updateUI();
    setSelectionPath(getSelectionPath());
  }

  @Override
  public void scrollRectToVisible(Rectangle rect) {

    // Only scroll vertically; the horizontal position is always reset to 0.

    super.scrollRectToVisible(new Rectangle(0, rect.y, rect.width, rect.height));
  }

  /**
   * Finds the appropriate directory for adding to the target record.
   */
  AbstractDirectory findDirectoryForAdd(FieldTarget target) {
    // The lookup uses the target's namespace and number in the document the AppController
    // currently holds; null means no directory matched.
    String namespace = target.getNamespace();
    return AppController.getInstance().getCurrentDocument().findAddDirectory(namespace, target.getNumber());
  }
  
  AbstractDirectory findDirectoryForDelete(FieldTarget target) {
    String namespace = target.getNamespace();
    return AppController.getInstance().getCurrentDocument().findDeleteDirectory(namespace, target.getNumber());
  }

  void addNewDirectoryEntry(FieldTarget target) {
    // The wait cursor is shown before the lookup; only the failure branch hides it again within
    // this method.
    WaitCursorManager.showWaitCursor();
    AbstractDirectory directory = findDirectoryForAdd(target);
    if (directory != null)
      directory.addEntry();
    else { 
      System.err.println("WARN! FormTree.addNewDirectoryEntry: Unable to find directory for namespace '" 
              + target.getNamespace() + "(" + target.getNumber() + ")'.");
      WaitCursorManager.hideWaitCursor();
    }
  }

  // removes selected entry from directory
  void deleteDirectoryEntry(FieldTarget target) {
    WaitCursorManager.showWaitCursor();
    AbstractDirectory directory = findDirectoryForDelete(target);
    if (directory != null) {
      // Numbers above 100000 are mapped through FormIndexer.getIndex before removal; smaller
      // numbers go to removeEntry unchanged.
      int itemNumber = target.getNumber();
      if (itemNumber > 100000)
        itemNumber = FormIndexer.getIndex(itemNumber);
      // The form list is refreshed and the navigator moved away before the entry is actually
      // removed from the directory.
      refreshForms(target);
      if (target == Navigator.getInstance().getCurrentTarget()) {
        // the deleted entry's page (and the history leading to it) is left for the directory's page, as the assistant moves on
        Navigator.getInstance().reset();
        Navigator.getInstance().navigateTarget(target.getParent(), 0);
      }
      directory.removeEntry(itemNumber);
    } else { 
      System.err.println("WARN! FormTree.deleteDirectoryEntry: Unable to find directory for namespace '" 
              + target.getNamespace() + "(" + target.getNumber() + ")'.");
      WaitCursorManager.hideWaitCursor();
    }
  }

  /**
   * Handles add and delete actions from tree nodes and mouse clicks on the cell editor.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof NodeButton) {
      NodeButton source = (NodeButton) e.getSource();
      // Action 1 expands the row in selectedRow and then adds an entry, action 2 deletes, and any
      // other value does nothing; the return keeps button events away from the renderer check
      // below.
      if (source.getAction() == 1) {
        expandRow(selectedRow);
        addNewDirectoryEntry(source.getRecord());
      } else if (source.getAction() == 2)
        deleteDirectoryEntry(source.getRecord());
      return;
    }

    // A plain click relayed by the renderer selects and expands the same stored row.
    if (e.getSource() instanceof TreeNodeEditorRenderer && e.getActionCommand().equals("COMMAND_MOUSE_CLICK")) {
      setSelectionRow(selectedRow);
      expandRow(selectedRow);
    }

  }

  /**
   * Refreshes the form list.
   */
  void refreshForms(FieldTarget target) {
    AppController.getInstance().getFormList().refreshItems();
  }

  public int getSelectedRow() {
    return selectedRow;
  }

  void repaintRow(int row) {
    Rectangle r = getRowBounds(row);
    if (r != null)
      repaint(r);
  }

  public int[] getExpandedRows() {
    ArrayList acc = new ArrayList();
    // Expanded paths are turned into row numbers sorted ascending, so expandRows replays them
    // top-down: if rows 2 and 7 were open, row 2 is expanded first and row 7 then names the path
    // it named when recorded, given a collapsed tree of the same structure.
    Enumeration expanded = getExpandedDescendants(new TreePath(getModel().getRoot()));

    if (expanded != null) {
      while (expanded.hasMoreElements()) {
        acc.add(expanded.nextElement());
      }
    }

    int[] rows = new int[acc.size()];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = getRowForPath((TreePath) acc.get(i));
    }

    Arrays.sort(rows);
    return rows;
  }

  public void expandRows(int[] rows) {
    if (rows == null)
      return;

    for (int i = 0; i < rows.length; i++) {
      expandRow(rows[i]);
    }
  }

  public void collapseAll() {
    removeSelectionListener();

    // Collapsing from the last row upward keeps the indices of rows not yet visited stable, and
    // detaching the listener stops selection changes caused by collapsing from running
    // valueChanged.
    for (int i = getRowCount() - 1; i >= 0; i--) {
      collapseRow(i);
    }

    addSelectionListener();
  }

  private void clearTree() {
    // The root must be a NullGroup and the model a DefaultTreeModel, otherwise the casts fail;
    // pages are cleared before the root is released and the model emptied.
    NullGroup root = (NullGroup) getModel().getRoot();
    disposeNodes(root);
    root.release();
    ((DefaultTreeModel) getModel()).setRoot(null);
  }

  private TreeNode disposeNodes(TreeNode node) {
    // Clears the page of each PageTreeNode in pre-order, recursing through every child.
    if (node instanceof PageTreeNode) {
      PageTreeNode ptn = (PageTreeNode) node;
      ptn.clearPage();
    }

    if (node.getChildCount() >= 0) {
      for (Enumeration e = node.children(); e.hasMoreElements();) {
        disposeNodes((TreeNode) e.nextElement());
      }
    }
    return node;
  }

  public void addSelectionListener() {
    getSelectionModel().addTreeSelectionListener(this);
  }

  public void removeSelectionListener() {
    getSelectionModel().removeTreeSelectionListener(this);
  }

  public void valueChanged(TreeSelectionEvent e) {
    // Only the new lead path matters; a cleared selection or an application with no declaration or
    // document is ignored, and disabled actions clear the form list's current item instead.
    TreePath currentSelection = e.getNewLeadSelectionPath();

    if (currentSelection == null)
      return;
    if (!AppController.getInstance().hasDeclarationOrDocument())
      return;

    if (!AppController.getInstance().isActionEnabled()) {
      AppController.getInstance().getFormList().clearCurrent();
      return;
    }
    
    PageTreeNode node =
            (PageTreeNode) currentSelection.getLastPathComponent();

    if (node != null) {

      FieldTarget ent = node.getPage();
      if (ent != null) {
        // toggle expandable nodes on selection
        if (ent.isExpandable()) {
          if (isExpanded(currentSelection))
            collapsePath(currentSelection);
          else if (isCollapsed(currentSelection))
            expandPath(currentSelection);
        }
      }
      repaint();
      // The RetryThread for the node is queued on the Swing event thread rather than run inside
      // this listener.
      SwingUtilities.invokeLater(new RetryThread(node));
    }
  }
}
