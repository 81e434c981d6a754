package unnamed;

class LaunchTask implements Runnable {
  final PrintController controller;

  LaunchTask(PrintController printcontroller) {
    controller = printcontroller;
  }

  public void run() {
    // Launch the help
    String title = ( ( (PrintController)controller) .
                    appContext.getActionsPanelBuilder()).getTitle();
    String message = ( ( (PrintController)controller) .
                      appContext.getActionsPanelBuilder()).getDescription();
    new ContextHelpDialog(title, message).display();
  }
}
