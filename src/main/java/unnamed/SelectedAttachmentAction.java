package unnamed;

/**
 * Opens the attachment shown in the detail panel with the program the
 * desktop associates with it.
 */
class SelectedAttachmentAction {

    final AttachmentContextPanel owner;

    SelectedAttachmentAction(AttachmentContextPanel owner) {
        this.owner = owner;
    }

    void execute() {
        owner.owner.openAttachment(owner.attachment);
    }
}
