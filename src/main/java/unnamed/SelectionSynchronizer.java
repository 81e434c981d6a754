package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Class for synchronizing the selection state of a selection model with a
 * group of equivalent ui display widgets.
 */
public class SelectionSynchronizer
    implements PropertyChangeListener {

  private SelectableValue selectionModel;
  private BlankValue[] views;
  private int[][] groups;

  /**
   * Constructs a new SelectionSynchronizer
   *
   * @param selectionModel -- the selectionModel that models a selection index
   * @param views -- an array of equivalent display widgets
   * @param groups -- an array containing for each widget an array of
   *    selection index values representing the widget's display equivalents
   */
  public SelectionSynchronizer(SelectableValue selectionModel,
                               BlankValue[] views,
                               int[][] groups) {
    this.selectionModel = selectionModel;
    this.views = views;
    this.groups = groups;

    // Listeners go on before the first sync; selectGroupFor removes and restores them itself.
    registerListeners();
    selectGroupFor(this.selectionModel.getListIndex());
  }

  /**
   * Handles property change events that originate either from the selection
   * model or from one of the views and propagates the initiated change to
   * the opposite side.
   * @param evt -- a property change event
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Events from the model drive the views; an event from any other source is treated as a view
    // change.
    if (evt.getSource() == selectionModel) {
      selectGroupFor(selectionModel.getListIndex());
    }
    else {
      syncFromView();
    }
  }

  /**
   * Selects the index group for the supplied index and deselects all others
   * @param index -- the index value
   */
  private void selectGroupFor(int index) {
    // Listeners are removed so that the reset and setValue calls below do not re-enter
    // propertyChange.
    unregisterListeners();

    // deselect all
    for (int i = 0; i < views.length; i++) {
      views[i].reset();
    }

    // select group for this value
    int groupIdx = -1;
    // The loop runs over views.length, so groups needs at least one entry per view. The first
    // group containing the index wins; with no match every view stays reset.
    for (int i = 0; i < views.length && groupIdx < 0; i++) {
      int[] entry = groups[i];
      for (int j = 0; j < entry.length && groupIdx < 0; j++) {
        if (index == entry[j]) {
          groupIdx = i;
        }
      }
    }
    if (groupIdx >= 0) {
      views[groupIdx].setValue(true);
    }

    registerListeners();
  }

  /**
   * Invoked after the display view has changed its value, to update the
   * selection model and assert that the model value is synchronized with
   * the selected display view.
   */
  private void syncFromView() {
    unregisterListeners();

    boolean handled = false;
    // The first view that is set wins; later set views are not examined.
    for (int i = 0; i < views.length && !handled; i++) {
      if (DataTools.getBoolean(views[i])) {
        handled = true;
        int currentIndex = selectionModel.getListIndex();
        boolean indexIsValid = false;
        for (int j = 0; j < groups[i].length; j++) {
          if (groups[i][j] == currentIndex) {
            indexIsValid = true;
          }
        }
        if (!indexIsValid) {
          // The index is out of this view's group, so the model moves to the group's first value;
          // each group needs at least one entry.
          selectionModel.setListIndex(groups[i][0]);
        }
        // Notifications are fired by hand so that other listeners see the change; this listener is
        // detached, which prevents a loop.
        if (currentIndex != selectionModel.getListIndex()) {
          // force update
          selectionModel.notifyChanged();
          views[i].notifyChanged();
        }
      }
    }
    if (!handled) {
      // With no view selected, the model is cleared.
      selectionModel.reset();
    }

    registerListeners();
  }

  /**
   * Registers listeners in the group
   */
  private void registerListeners() {
    selectionModel.addValueListener(this);
    for (int i = 0; i < views.length; i++) {
      views[i].addValueListener(this);
    }
  }

  /**
   * Unregisters listeners from the group
   */
  private void unregisterListeners() {
    selectionModel.removeValueListener(this);
    for (int i = 0; i < views.length; i++) {
      views[i].removeValueListener(this);
    }
  }

}
