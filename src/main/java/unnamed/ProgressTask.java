package unnamed;

import javax.swing.JProgressBar;

class ProgressTask extends AbstractWaitDialog {

   private String label;

   final DataTransferDialog2 dialog;

   public ProgressTask(DataTransferDialog2 datatransferdialog2, String label1, JProgressBar jprogressbar) {
      super(jprogressbar);
      dialog = datatransferdialog2;
      label = label1;
   }

   protected void performTask() {
      dialog.transferData(getProgressBar());
   }

   public void onOk() {
      MessageDialogs.showInformation(label);
      super.onOk();
   }
}
