/*
 * Wait-dialog task that runs the dialog's data transfer with the progress bar and, on OK, shows
 * the label as an information message before the base OK handling runs.
 */
package unnamed;

import javax.swing.JProgressBar;

class ProgressTask extends AbstractWaitDialog {

   private String label;

   final DataTransferDialog2 dialog;

   public ProgressTask(DataTransferDialog2 dialog, String label, JProgressBar progressBar) {
      super(progressBar);
      this.dialog = dialog;
      this.label = label;
   }

   protected void performTask() {
      dialog.transferData(getProgressBar());
   }

   public void onOk() {
      MessageDialogs.showInformation(label);
      super.onOk();
   }
}
