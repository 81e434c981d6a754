package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the attachment shown in the detail panel.
 */
class ViewAttachmentListener implements ActionListener {

    final AttachmentContextPanel owner;

    ViewAttachmentListener(AttachmentContextPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.runSelectedAction();
    }
}
