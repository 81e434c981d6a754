package unnamed;

import javax.swing.JProgressBar;

/**
 * Shows the wait dialog while the declarations chosen from an import file are
 * taken into the storage.
 */
class ImportProgressDialog extends AbstractWaitDialog {

    private final DataExchange exchange;
    private final AppController controller;
    private final TaxDeclarationStorage storage;

    public ImportProgressDialog(DataExchange exchange, AppController controller,
                                TaxDeclarationStorage storage, JProgressBar progress) {
        super(progress);
        this.exchange = exchange;
        this.controller = controller;
        this.storage = storage;
    }

    protected void performTask() {
        this.exchange.importEntries(this.controller, this.storage, getProgressBar());
    }
}
