package unnamed;

import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;

class SelectAllOnFocusField extends JFormattedTextField {

    /**
     * Selects the whole text when the focus is gained and clears the selection otherwise.
     *
     * @param e the focus event
     */
    @Override
    protected void processFocusEvent(final FocusEvent e) {
        // Super runs first so normal focus handling happens before the selection changes. Any
        // event other than a focus gain clears the selection.
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            selectAll();
        } else {
            select(0, 0);
        }
    }

}
