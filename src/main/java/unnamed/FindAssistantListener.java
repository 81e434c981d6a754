/*
 * Reaches the focused field through the popup handler's owner, looks up the assistant step stored
 * under the field's key and shows both in a message dialog; nothing happens while no field has
 * focus.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Development aid: names the assistant step that shows the focused field.
 */
class FindAssistantListener implements ActionListener {

    final PopupMenuHandler owner;

    FindAssistantListener(PopupMenuHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FormComponent2 field = owner.owner.focusedComponent;
        if (field == null) {
            return;
        }
        AssistantStep step = AppController.getInstance().getStepForName(field.getKey());
        // A key with no step is shown with a dash, e.g. "key: -".
        String text = (step != null) ? field.getKey() + ": " + step : field.getKey() + ": -";
        JOptionPane.showMessageDialog(owner.owner, text, "Find assistant", JOptionPane.INFORMATION_MESSAGE);
    }
}
