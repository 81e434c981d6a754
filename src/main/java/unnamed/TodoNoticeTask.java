/*
 * Shows a warning dialog with the "Message.ToBeDone.text" string from the "Framework" bundle; the
 * PrintController is only stored.
 */
package unnamed;

class TodoNoticeTask implements Runnable {

    final PrintController target;


    TodoNoticeTask(PrintController target) {
        this.target = target;
    }


    public void run() {
        MessageDialogs.showWarning(Messages.getString(
                                                "Framework", "Message.ToBeDone.text"));
    }
}
