/*
 * A Runnable that opens the attachments view through AttachmentsManager when it is not already
 * shown, then shows a warning dialog with the "Message.Print_CheckAttachments.text" string.
 */
package unnamed;

class AttachmentCheckTask implements Runnable {

    final PrintController target;


    AttachmentCheckTask(PrintController target) {
        this.target = target;
    }


    public void run() {
        // The shown check keeps show() from running when the view is already open, so the warning
        // appears over the existing view.
        if (!AttachmentsManager.getInstance().isShown()) {
            AttachmentsManager.getInstance().show();
        }
        MessageDialogs.showWarning(Messages.getString("Framework",
                                        "Message.Print_CheckAttachments.text"));
    }
}
