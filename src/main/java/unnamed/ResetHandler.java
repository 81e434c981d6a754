package unnamed;

class ResetHandler extends WaitDialog {

   final AppController controller;

   public ResetHandler(AppController maincontroller) {
      super();
      controller = maincontroller;
   }

   protected void runAction() {
      if (controller.getActivePanel() != null) {
         controller.getActivePanel().close();
      }
      if (controller.currentData != null) {
         controller.currentData.onFinalize();
         controller.currentData = null;
      }
      controller.currentSelection = null;
      controller.clearView();
      controller.resetActions();
      controller.resetPanels();
      controller.refreshMenus(true);
      controller.refreshTitle();
      controller.setReady(true);
   }
}
