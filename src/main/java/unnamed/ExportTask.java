/*
 * A busy-dialog task that builds multi-document pages with grayscale printing taken from the
 * FormEditor's setting, then turns grayscale off again.
 */
package unnamed;

import javax.swing.JDialog;

class ExportTask extends BusyDialog {

    final PrintableData dialog;
    final FormEditor owner;


    ExportTask(FormEditor owner, JDialog dialog, PrintableData printable) {
        super(dialog);
        this.owner = owner;
        this.dialog = printable;
    }


    @Override
    protected void performTask() {
        try {
            GrayscaleManager.getInstance().setGrayscale(owner.printGrayscale);
            dialog.buildMultiDocPages();
            // Grayscale is reset here on success and again in finally, so it is off after every
            // exit path.
            GrayscaleManager.getInstance().setGrayscale(false);
        }
        catch (OutOfMemoryError e) {
            // On OutOfMemoryError the partly built pages are released and FormEditor cleans up,
            // instead of the error being rethrown.
            dialog.release();
            FormEditor.cleanUp();
            return;
        }
        finally {
            GrayscaleManager.getInstance().setGrayscale(false);
        }
    }
}
