/*
 * Swing action that undoes the last edit of the owning ContextHelpEditor's undo manager, then
 * resets the enabled state of itself, the editor's redo action and its save button from the
 * manager.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class UndoAction extends AbstractAction
{
    final ContextHelpEditor owner;

    public UndoAction(ContextHelpEditor owner)
    {
        super("Undo");

        this.owner = owner;
        // Starts disabled until an edit gives the undo manager something to undo.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // A failed undo is swallowed, and the enabled states below are still recomputed.
            owner.undoManager.undo();
        }
        catch (CannotUndoException ex)
        {
        }

        setEnabled(owner.undoManager.canUndo());
        owner.redoAction.setEnabled(owner.undoManager.canRedo());

        owner.getSaveButton().setEnabled(owner.undoManager.canUndo());
    }
}
