/*
 * Reloads the current page when a property change named "assistent" arrives, and ignores every
 * event until the owner is initialized and has both a canvas and an editor panel. It detaches the
 * owner's listeners and fetches the current step and its page. It then rebuilds the page's links
 * from the form and fills them from the current document. Last, it rebinds and refreshes the page,
 * reattaches the listeners and shows the main page, all under a wait cursor.
 */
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

            // The value updates below run with the owner's listeners detached; they are attached
            // again only after the refresh.
            owner.removeListeners();

            owner.currentPage = null;
            owner.currentForm = null;

            owner.currentPage = AppController.getInstance().getCurrentStep();

            owner.currentForm = owner.currentPage.getPage();

            // Old links are disposed before RecordCopier copies the form into the links object.
            if (owner.currentForm.getLinks() != null) {
                owner.currentForm.getLinks().dispose();
            }
            RecordCopier.copy(owner.currentForm, owner.currentForm.getLinks());

            AbstractTaxData data = AppController.getInstance().getCurrentDocument();

            // Pages whose parent chapter is hidden take their values through assignValues; other
            // pages get both apply passes at the page's shift level.
            if (((Chapter) owner.currentForm.getParent()).isHidden()) {
                AssistantController.assignValues(data, owner.currentPage);
            } else {
                data.applyDataValues(owner.currentForm.getLinks(), owner.currentPage.getShiftLevel());
                data.applyDataValuesWithFlag(owner.currentForm.getLinks(), owner.currentPage.getShiftLevel());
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
