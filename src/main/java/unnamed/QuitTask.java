package unnamed;

/**
 * Lets the owner's field finish its editing.
 */
class QuitTask implements Runnable {

    final NumericOnlyFormatter2 owner;

    QuitTask(NumericOnlyFormatter2 textField) {
        this.owner = textField;
    }

    public void run() {
        // The text field is read from the owner when run, not when constructed.
        this.owner.textField.commitEdit();
    }

}
