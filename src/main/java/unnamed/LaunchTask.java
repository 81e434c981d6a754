/*
 * When run, opens a context help dialog showing the title and description taken from the
 * controller's actions panel builder.
 */
package unnamed;

class LaunchTask implements Runnable {
  final PrintController controller;

  LaunchTask(PrintController controller) {
    this.controller = controller;
  }

  public void run() {
    // Launch the help
    String title = controller.appContext.getActionsPanelBuilder().getTitle();
    String message = controller.appContext.getActionsPanelBuilder().getDescription();
    new ContextHelpDialog(title, message).display();
  }
}
