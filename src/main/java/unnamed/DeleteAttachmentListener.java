/*
 * Passes the panel's attachment to the panel owner's deleteAttachment; the field is read on each
 * click, so the attachment shown at that moment is deleted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the attachment shown in the detail panel.
 */
class DeleteAttachmentListener implements ActionListener {

    final AttachmentContextPanel owner;

    DeleteAttachmentListener(AttachmentContextPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.deleteAttachment(owner.attachment);
    }
}
