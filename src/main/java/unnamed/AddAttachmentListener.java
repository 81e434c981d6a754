package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds attachments: from the detail panel, for the topic of the shown
 * attachment; from the popup menu of a field, for the field's topic; from the
 * actions of the attachments list, without a topic.
 */
class AddAttachmentListener implements ActionListener {

    final AttachmentContextPanel panel;

    final PopupMenuHandler handler;

    final AbstractValue2 value;

    AddAttachmentListener(AttachmentContextPanel panel) {
        this.panel = panel;
        this.handler = null;
        this.value = null;
    }

    AddAttachmentListener() {
        this.panel = null;
        this.handler = null;
        this.value = null;
    }

    AddAttachmentListener(PopupMenuHandler handler, AbstractValue2 value) {
        this.panel = null;
        this.handler = handler;
        this.value = value;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel != null) {
            panel.owner.addFromDialog(panel.attachment);
        } else if (value == null) {
            AttachmentsManager.getInstance().addFromDialog(null);
        } else {
            AttachmentsManager.getInstance().addAttachment(value);
        }
    }
}
