/*
 * Wait-dialog task that inserts the given files into the AttachmentsManager with the caller's
 * title, author, subject, keywords and comment, all captured at construction and passed unchanged
 * by runAction.
 */
package unnamed;

import java.io.File;

class AttachFieldsTask extends WaitDialog {

    final File[] files;
    final String title, author, subject, keywords, comment;
    final AttachmentsManager owner;

    AttachFieldsTask(AttachmentsManager owner, File[] files, String title,
                     String author, String subject, String keywords, String comment) {
        this.owner = owner;
        this.files = files;
        this.title = title;
        this.author = author;
        this.subject = subject;
        this.keywords = keywords;
        this.comment = comment;
    }

    @Override
    protected void runAction() {
        owner.insertFiles(files, title, author, subject, keywords, comment);
    }
}
