package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listener for the focus of the CELLS.
 */
class SelectionFocusHandler
    extends FocusAdapter {
  /**
   * Back link to the grid that holds the component.
   */
  final FormGrid owner;

  /**
   * Creating the cell and focus listeners for the given row and column.
   *
   * @param gridP grid
   * @param row   current row
   * @param col   current col
   */
  public SelectionFocusHandler(FormGrid gridP,
                               int row,
                               int col) {
    this.owner = gridP;
    this.row = row;
    this.col = col;
  }

  /**
   * Sets the cursor to the new position and updates the info display. The table is updated to show the current
   * selection.
   *
   * @param e event
   */
  @Override
  public void focusGained(FocusEvent e) {
    // With no model there is no row to show, so the event is ignored.
    if (owner.model == null) {
      return;
    }

    //  focus is inserted by the grid; no selection:
    if ((this.row == -1) && (this.col == -1)) {
      return;
    }
    //  move the cursor:
    owner.selectedRow = this.row;
    owner.selectedColumn = this.col;
    //  update rect being drawn:
    if (owner.selectionToggle.isSelected()) {
      Rectangle rect = owner.getCursorRect();
      if (rect != null) {
        owner.repaint(rect);
      }
    }
    //  info of the current row:
    owner.showInfo(owner.getRow(owner.selectedRow).getInfo());
    //  update last selection rects being drawn:
    if ((e.getOppositeComponent() != null)
        && !owner.selectionModel.isSelectionEmpty()) {
      Rectangle[] rects = owner.getSelectionRects();
      owner.clearSelection();
      if (rects != null)
        for (int i = 0; i < rects.length; i++)
          owner.repaint(rects[i]);
    }
    //  repaint:
    owner.repaint(owner.getCursorRect());
    //  set focus
    owner.updateFocus(true, (Component) null);
  }

  /**
   * Informs the grid about the focus loss unless the focus moves to a component of the grid.
   *
   * @param e event
   */
  @Override
  public void focusLost(FocusEvent e) {
    // Moves inside the grid are not reported as a focus loss.
    if (!owner.isOwnComponent(e.getOppositeComponent())) {
      owner.updateFocus(false, e.getOppositeComponent());
    }
  }

  /**
   * Row of the focused cell.
   */
  private int row;

  /**
   * Col of the focused cell.
   */
  private int col;
}
