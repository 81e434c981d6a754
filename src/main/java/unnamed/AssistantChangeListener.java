package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class AssistantChangeListener implements PropertyChangeListener {
    final AssistantController owner;

    public AssistantChangeListener(AssistantController owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {

        if (!owner.initialized || owner.canvas == null || owner.editorPanel == null) {
            return;
        }

        if ("assistent".equals(evt.getPropertyName())) {
            WaitCursorManager.showWaitCursor();

            owner.removeListeners();

            owner.currentPage = null;
            owner.currentForm = null;

            owner.currentPage = AppController.getInstance().getCurrentStep();

            owner.currentForm = owner.currentPage.getForm();

            if (owner.currentForm.afterCalculations() != null) {
                owner.currentForm.afterCalculations().dispose();
            }
            FormBinder.bind(owner.currentForm, owner.currentForm.afterCalculations());

            AbstractTaxData data = AppController.getInstance().getCurrentDocument();

            if (((Chapter) owner.currentForm.isEditable()).isHidden()) {
                AssistantController.assignValues(data, owner.currentPage);
            } else {
                data.importValues(owner.currentForm.afterCalculations(), owner.currentPage.afterCalculations());
                data.importFormulas(owner.currentForm.afterCalculations(), owner.currentPage.afterCalculations());
            }

            data = null;

            owner.bindPageItems(owner.currentPage);

            owner.refresh();

            owner.addListeners();

            AppController.getInstance().showMainPage();

            WaitCursorManager.hideWaitCursor();
        }
    }
}
