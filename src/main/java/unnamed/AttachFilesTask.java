/*
 * Wait-dialog task that inserts files into the AttachmentsManager, taking the metadata from a
 * template attachment when one is given.
 */
package unnamed;

import java.io.File;

class AttachFilesTask extends WaitDialog {
    final File[] files;
    final Attachment3 attachment;
    final AttachmentsManager owner;

    AttachFilesTask(AttachmentsManager owner, Attachment3 a, File[] files) {
        this.owner=owner;
        this.attachment=a;
        this.files=files;
    }
    @Override
    protected void runAction() {
        // The attachment's subject, keywords, creator and name fill the first four insertFiles
        // arguments in that order. Without an attachment, all five arguments, the comment
        // included, are empty strings.
        if (attachment!=null)
            owner.insertFiles(files, attachment.getSubject(), 
                    attachment.getKeywords(), attachment.getCreator(),
                    attachment.getName(), "");
        else
            owner.insertFiles(files, "", "", "", "", "");
    }
}
