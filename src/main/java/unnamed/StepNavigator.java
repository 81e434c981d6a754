/*
 * Tracks the assistant's step tree and the selected step, and drives next and previous navigation.
 * addNode collects top-level steps in a static list. rebuildIndex flattens that list into a static
 * position list and an alias map, which searches and stepping read, so it must run after steps are
 * loaded. These static collections are shared by every instance. Selecting a step refreshes the
 * navigation actions, writes the step code into the current settings and fires a state change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.TreeSelectionModel;

/** Navigator for AssistantSteps */
public final class StepNavigator extends ObservableBean {
  private static final Logger logger = Logger.getLogger(StepNavigator.class.getName());
  /**
   * Set to 1 on every select, and each set fires a state change to listeners.
   */
  private byte mode = 0;
  /** List of toplevel steps */
  private static List<AssistantStep> dialogs = new ArrayList<AssistantStep>();
  private AssistantStep current = null;
  private String currentAlias = null;
  private int currentIndex = -1;
  private boolean dirty = false;
  private TreeSelectionModel selectionModel = null;
  private boolean pending = false;
  /** no step selectable */
  private boolean noSelectable = true;
  private static List<AssistantStep> allNodes = new ArrayList<AssistantStep>();
  private static Map<String, AssistantStep> aliases = new HashMap<String, AssistantStep>();
  private boolean disposed = false;

  public StepNavigator() {
    // Clears the shared lists for a fresh navigator; the alias map keeps its entries until the
    // next rebuildIndex.
    dialogs.clear();
    allNodes.clear();
  }

  public void setSelectionModel(TreeSelectionModel tsm) {
    selectionModel = tsm;
  }

  public AssistantStep getCurrent() {
    return current;
  }

  public AssistantStep findFirstSelectable() {
    AssistantStep nd = getNode(0);

    // If the first top-level step is not selectable, the others are scanned, and when none is
    // selectable the last top-level step is returned. getNode gives null for an empty list, so at
    // least one step must have been added first.
    if (!nd.isSelectable()) {
      for (int i = 1; i < dialogs.size(); i++) {
        nd = dialogs.get(i);
        if (nd.isSelectable())
          return nd;
      }

      return nd;
    } else
      return nd;
  }

  public void setCurrent(AssistantStep node) {
    select(node, null, -1);
  }

  public void select(AssistantStep node, String page, int pageIndex) {
    // A new selection clears the dirty flag before the buttons are refreshed and listeners are
    // told.
    dirty = false;
    current = node;
    currentAlias = page;
    currentIndex = pageIndex;
    updateButtons();
    setMode((byte) 1);
  }

  public void reset() {
    current = null;
    currentAlias = null;
    currentIndex = -1;
    if (selectionModel != null)
      selectionModel.clearSelection();
  }

  public void addNode(AssistantStep node) {
    if (node != null) {
      dialogs.add(node);
      if (node.isSelectable()) {
        noSelectable = false;
      }
    }
  }

  public AssistantStep getNode(int i) {
    if ((i >= 0) && (i < dialogs.size()))
      return dialogs.get(i);
    else
      return null;
  }

  public int getNodeCount() {
    return dialogs.size();
  }

  public static void rebuildIndex() {
    allNodes.clear();
    aliases.clear();
    for (AssistantStep node : dialogs) {
      indexNode(node);
    }
  }

  private static void indexNode(AssistantStep node) {
    allNodes.add(node);
    registerAlias(node);
    // Child 0 is never indexed on its own, and positionOf maps it to its parent's position.
    // Indexing is depth first, so top-level A with children p, B and C gives A, B, C.
    for (int subId = 1; subId < node.getChildCount(); subId++) {
      indexNode(node.getChild(subId));
    }
  }

  private static void registerAlias(AssistantStep node) {
    if (node.hasText()) {
      String pageAlias = node.getPageText();
      // A repeated alias is only logged, and the later step replaces the earlier one in the map.
      if (aliases.containsKey(pageAlias)) {
        logger.warning("Duplicate dialog alias: " + pageAlias);
      }
      aliases.put(pageAlias, node.hasAssistent() ? node.getChild(0)
          : node);
    }
  }

  public AssistantStep findByTag(int tag) {
    AssistantStep nd = null;

    for (AssistantStep node : dialogs) {
      nd = findInSubtree(node, tag);
      if (nd != null)
        return nd;
    }

    return null;
  }

  protected AssistantStep findInSubtree(AssistantStep node, int tag) {
    AssistantStep nd = null;

    // Searches depth first: each child's subtree comes before the child itself, and the node
    // itself comes last, so the deepest match on the first branch wins.
    for (int i = 0; i < node.getChildCount(); i++) {
      if (node.getChild(i).hasChildren())
        nd = findInSubtree(node.getChild(i), tag);
      if (nd != null)
        return nd;
      else if (node.getChild(i).getStepCode() == tag)
        return node.getChild(i);
    }

    if (node.getStepCode() == tag)
      return node;
    else
      return null;
  }

  public void visit(final SelectionModel selectedNodes) {
    if (selectedNodes == null) {
      return;
    }
    try {
      // The order matters. Listeners are reattached over the old index, the index is rebuilt, and
      // then every indexed step refreshes its status and restores its entry before the current
      // step is looked up.
      refreshNodes();
      rebuildIndex();
      for (AssistantStep node : allNodes) {
        node.updateStatus();
        selectedNodes.restoreEntry(node);
      }
      restoreCurrent(selectedNodes);
      AppController.getInstance().revalidatePageBar();
    } catch (Exception e) {
      logger.log(Level.WARNING, "unexpected", e);
    }
  }

  public void sortNodes() {
    Collections.sort(dialogs, new SortOrderComparator2(this));
  }

  public boolean isDirty() {
    return dirty;
  }

  private void setMode(byte mode) {
    this.mode = mode;
    super.fireStateChanged();
  }

  public boolean isPending() {
    return pending;
  }

  /** step relativ zum rootPath ermitteln */
  public void setRootPath(String rootPath) {
    try {
      for (AssistantStep node : dialogs) {
        // Editable steps load from the common assistants directory and all others from the given
        // root path; the index is rebuilt only if every load succeeds.
        if (node.isEditable()) {
          node.load(AppConfig.getInstance()
              .getCommonAssistentsDir());
        } else
          node.load(rootPath);
      }
      rebuildIndex();
    } catch (Exception ex) {
      if (!disposed)
        logger.log(Level.WARNING, "unexpected exception: " + ex
            + ", root_path: " + rootPath);
    }
  }

  /**
   * Position of a step among all steps; the page of a step (its first child,
   * which the Assistant menu offers) stands at the step's position.
   */
  private static int positionOf(AssistantStep node) {
    int pos = allNodes.indexOf(node);
    // Steps not in the index, such as a first child, take their parent's position. A null node
    // gives -1, so a forward search starts at position 0 and a backward search finds nothing.
    if (pos == -1 && node != null && node.getParent() != null) {
      pos = allNodes.indexOf(node.getParent());
    }
    return pos;
  }

  private AssistantStep findNextStep(AssistantStep node) {
    AssistantStep nextNode = null;
    int curPos = positionOf(node);
    for (int i = curPos + 1; i < allNodes.size(); i++) {
      nextNode = allNodes.get(i);
      // Skips steps that are not selectable or whose status type is 0; with [A, B, C] and B not
      // selectable, the step after A is C.
      if (!nextNode.isSelectable() || nextNode.getStatusType() == 0)
        continue;
      return nextNode;
    }
    nextNode = null;
    return null;
  }

  private AssistantStep findPrevStep(AssistantStep node) {
    AssistantStep prevNode = null;
    int curPos = positionOf(node);
    for (int i = curPos - 1; i >= 0; i--) {
      prevNode = allNodes.get(i);
      if (!prevNode.isSelectable() || prevNode.getStatusType() == 0)
        continue;
      return prevNode;
    }
    prevNode = null;
    return null;
  }

  /**
   * Selects the step that follows the given one.
   */
  public void forwardStep(AssistantStep step) {
    AssistantStep next = findNextStep(step);
    if (next != null) {
      setCurrent(next);
    }
  }

  public AssistantStep nextStep() {
    current = findNextStep(current);
    updateButtons();
    return current;
  }

  public AssistantStep prevStep() {
    current = findPrevStep(current);
    updateButtons();
    return current;
  }

  public AssistantStep firstStep() {
    current = findFirstSelectable();
    updateButtons();
    return current;
  }

  public boolean hasNextStep() {
    return findNextStep(current) != null;
  }

  public boolean hasPrevStep() {
    return findPrevStep(current) != null;
  }

  public boolean isLastStep() {
    return !hasNextStep();
  }

  public void updateButtons() {
    ActionRegistry.get("astNextStep").setEnabled(hasNextStep());
    ActionRegistry.get("astPrevStep").setEnabled(hasPrevStep());
    syncSelection();
  }

  private void syncSelection() {
    // Stores the step code, not the position, as the selected index; restoreCurrent reads it back
    // through findByTag.
    if (current != null)
      AppController.getInstance().getCurrentSettings()
          .setSelectedIndex(current.getStepCode());
  }

  private void restoreCurrent(SelectionModel model) {
    // The selected index holds a step code, so findByTag maps it back to a step, or to null.
    current = findByTag(model.getSelectedIndex());
  }

  public void refreshNodes() {
    for (AssistantStep node : allNodes) {
      if (node.hasAssistent() && node.getAssistent().isHidden())
        node.reattachListeners();
    }
  }

  public boolean hasNoSelectable() {
    return noSelectable;
  }

  @Override
  /** Speicher freigeben */
  public void removeAllListeners() {
    // disposed is set first, so that a later setRootPath failure is not logged.
    disposed = true;
    super.removeAllListeners();
    aliases.clear();
    for (AssistantStep node : allNodes) {
      node.dispose();
    }
    for (AssistantStep node : dialogs) {
      node.dispose();
    }
    dialogs.clear();
    allNodes.clear();
    current = null;
    selectionModel = null;
  }

  public AssistantStep findByAlias(String key, int unitIndex) {
    key = AssistantStep.appendUnit(key, unitIndex);
    // The key is extended with the unit index before lookup, and an unknown key gives null.
    if (aliases.containsKey(key))
      return aliases.get(key);
    else
      return null;
  }

  public AssistantStep findByElement(Element2 elem, int shiftIndex) {
    for (AssistantStep node : allNodes) {
      // First pass: steps whose page holds the element's text at the requested shift level, or
      // that sit under a table step with a matching unit index.
      if (node.hasPage()) {
        if ((node.getPage().indexOfText(elem.getElementId()) != -1)
            && (node.getShiftLevel() == shiftIndex || (node
            .getParent() != null
            && node.getParent().isTableStep() && node
            .getUnitIndex() == shiftIndex)))
          return node;
      }
    }
    // Second pass, reached only when no page matched: steps whose assistant contains the element
    // as a page, with the table-step test applied to the step itself.
    for (AssistantStep node : allNodes) {
      if (node.hasAssistent()) {
        if ((node.getAssistent().indexOfPage(elem.getElementId()) != -1)
            && (node.getShiftLevel() == shiftIndex || (node
            .isTableStep() && node.getUnitIndex() == shiftIndex)))
          return node;
      }
    }
    return null;
  }
}
