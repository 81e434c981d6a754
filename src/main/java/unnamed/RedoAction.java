/*
 * Swing action that redoes the last undone edit of the owning ContextHelpEditor's undo manager,
 * then resets the enabled state of itself, the editor's undo action and its save button from the
 * manager.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class RedoAction extends AbstractAction
{
    final ContextHelpEditor owner;

    public RedoAction(ContextHelpEditor owner)
    {
        super("Redo");

        this.owner = owner;
        // Starts disabled because nothing can be redone until an undo has happened.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // A failed redo is swallowed, and the enabled states below are still recomputed.
            owner.undoManager.redo();
        }
        catch (CannotRedoException ex)
        {
        }

        setEnabled(owner.undoManager.canRedo());
        owner.undoAction.setEnabled(owner.undoManager.canUndo());

        owner.getSaveButton().setEnabled(owner.undoManager.canUndo());
    }
}
