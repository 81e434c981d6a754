/*
 * Keyboard handling for a ComboBoxField: key releases pick items by typed character, and key
 * presses handle Escape, Alt+Up and Alt+Down for the popup and plain Up and Down for stepping
 * through items.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ComboKeyHandler extends KeyAdapter {

    final ComboBoxField owner;

    ComboKeyHandler(ComboBoxField owner) {
        super();
        this.owner = owner;
    }



    @Override
    public void keyReleased(KeyEvent e) {
        if (owner.isEditable()) {
            String txt = (String) owner.getEditor().getItem();
            // Only a single typed character drives the lookup; with longer editor text the
            // selection is left alone.
            if (txt.length() == 1) {
                owner.showPopup();
                if (!owner.selectWithKeyChar(e.getKeyChar())) {
                    owner.setSelectedIndex(-1);
                }
                // Writes the typed text back so the editor keeps the character after
                // setSelectedIndex has changed the selection.
                owner.getEditor().setItem(txt);
            }
        }
        else {
            owner.selectWithKeyChar(e.getKeyChar());
        }
    }


    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE ||
                (e.getKeyCode() == KeyEvent.VK_UP && e.isAltDown())) {
            owner.hidePopup();
            e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN && e.isAltDown()) {
            owner.showPopup();
            e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            e.consume();
            int index = owner.getSelectedIndex();
            // Stops at the last item; with an empty list the index -1 equals count-1, so nothing
            // is selected.
            if (index == owner.getItemCount()-1) {
                return;
            }
            if (index < 0) {
                // No selection moves to -1, so the +1 below selects item 0.
                index = -1;
            }
            owner.setSelectedIndex(index+1);
        }
        else if (e.getKeyCode() == KeyEvent.VK_UP) {
            e.consume();
            int index = owner.getSelectedIndex();
            if (index == 0) {
                return;
            }
            if (index < 0) {
                // With no selection, Up starts past the end: with 5 items the index becomes 5 and
                // item 4 is selected.
                index = owner.getItemCount();
            }
            owner.setSelectedIndex(index-1);
        }
        else {
            owner.selectWithKeyChar(e.getKeyChar());
        }
    }
}
