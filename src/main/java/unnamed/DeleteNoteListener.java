package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item: deletes the note the menu was opened on.
 */
class DeleteNoteListener implements ActionListener {

    final PopupMenuHandler owner;
    final FormComponent2 note;

    DeleteNoteListener(PopupMenuHandler owner, FormComponent2 note) {
        this.owner = owner;
        this.note = note;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.deleteNote((NotePanel) note);
    }
}
