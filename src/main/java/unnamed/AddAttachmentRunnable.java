package unnamed;

/**
 * Asks for the files to attach to the topic of a value.
 */
class AddAttachmentRunnable implements Runnable {

    final AttachmentsManager owner;

    final AbstractValue2 value;

    AddAttachmentRunnable(AttachmentsManager owner, AbstractValue2 value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        owner.insertFromDialog(value.getCaption(), value.getHelpText(), value.getAlias(),
                value.getGroup(), "");
    }
}
