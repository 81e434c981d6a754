package unnamed;

/**
 * Closes the pane below the editor once the attachments are hidden, unless the
 * checker's list has taken their place.
 */
class HideAttachmentsTask implements Runnable {

   final MainPage helper;

   HideAttachmentsTask(MainPage helper) {
      this.helper = helper;
   }

   public void run() {
      helper.hideAttachments();
   }
}
