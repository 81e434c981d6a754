package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the selection in the forms list: opens the selected form, or
 * reloads the forms when the list asks for it.
 */
class FormListListener implements ChangeListener {

    final AppController owner;

    FormListListener(AppController owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        if (!(e.getSource() instanceof CurrentUser)) {
            return;
        }
        CurrentUser list = (CurrentUser) e.getSource();
        if (list.isReloadRequested()) {
            owner.reloadForms();
        } else if (list.getCurrentItem() != null && owner.isDeclarationMode()) {
            owner.openVectorForm(list.getCurrentItem());
        }
    }
}
