package unnamed;

/**
 * Builds the controls of the {@link PrinterSetupDialog} while the wait
 * cursor is shown: looking up the printers and their trays may take a while.
 */
class DelegatingAction {

    private PrinterSetupDialog dialog;

    DelegatingAction(PrinterSetupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Creates the printer selections and the layout shift editor.
     */
    void layoutComponents() {
        WaitCursorManager.showWaitCursor();
        try {
            dialog.buildControls();
        } finally {
            WaitCursorManager.hideWaitCursor();
        }
    }

    void dispose() {
        dialog = null;
    }
}
