package unnamed;

/**
 * Reloads the forms of the controller under a wait dialog (see
 * {@link AppController#reloadForms()}): drops the forms read so far, the
 * open form and the current assistant step, then reads the forms list, the
 * assistant and the form links of the current declaration type anew and
 * rebuilds the forms and assistant trees.
 */
class ResetHandler extends WaitDialog {

   final AppController controller;

   public ResetHandler(AppController maincontroller) {
      super();
      controller = maincontroller;
   }

   protected void runAction() {
      if (controller.getFormRegistry() != null) {
         controller.getFormRegistry().reset();
      }
      // Listeners are removed before the form is dropped, so the old form stops notifying.
      if (controller.currentForm != null) {
         controller.currentForm.removeAllListeners();
         controller.currentForm = null;
      }
      // Form and step are cleared before the declaration is reopened and the assistant reloaded.
      controller.currentStep = null;
      controller.reopenDeclaration();
      controller.loadAssistant();
      controller.ensureAssistantLoaded();
      controller.updateNavigator();
      controller.refreshToolBar(true);
      controller.refreshPageBar(true);
      controller.setBusy(true);
   }
}
