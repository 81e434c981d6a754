/*
 * When warning checks are enabled and the validation result has warnings, queues a
 * SessionCheckTask. Otherwise, or unless confirmation is required and askConfirm returns 1, it
 * queues a StartWizardTask.
 */
package unnamed;

import javax.swing.SwingUtilities;

/**
 * Class to display warnings.
 *
 */
public class WarningsDisplayer {

  /**
   * Checks the warnings and displays them if needed.
   */
  public void checkWarnings() {
    if (AppConfig.getInstance().isWarningCheckEnabled()) {
      if (ConnectionManager.getInstance().getValidationResult().getWarningCount() > 0) {
        SwingUtilities.invokeLater(new SessionCheckTask(this));
        // Both tasks go through invokeLater, so the session check is queued ahead of any wizard
        // start.
        if (ConnectionManager.getInstance().getValidationResult().isConfirmationRequired() &&
            1 == MessageDialogs.askConfirm(Messages.getString("Framework",
            "Message.Print_CheckWarningsList.text"), 0)) {
          return;
        }
      }
    }

    SwingUtilities.invokeLater(new StartWizardTask(this));
  }
}
