package unnamed;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * An undoable edit handler that listens for undo events.
 */
class UndoableEditHandler
    implements UndoableEditListener {

  final ContextHelpEditor owner;

  public UndoableEditHandler(ContextHelpEditor owner) {
    this.owner = owner;
  }

  /**
   * Message when the document has been edited
   *
   * @param e
   *   the undo event object
   */
  public void undoableEditHappened(UndoableEditEvent e) {
    // remember the edit and update the actions
    owner.undoManager.addEdit(e.getEdit());
    // UndoManager.addEdit discards any pending redo, so both actions are refreshed after every
    // edit.
    owner.undoAction.setEnabled(owner.undoManager.canUndo());
    owner.redoAction.setEnabled(owner.undoManager.canRedo());
    // Save is enabled only while an edit can be undone, so undoing every edit disables it.
    owner.getSaveButton().setEnabled(owner.undoManager.canUndo());
  }
}
