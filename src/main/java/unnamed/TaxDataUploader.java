/*
 * Builds a tax transfer file from the current document and passes it on. One route opens an online
 * upload page with the encoded file location; the other shows the file's path and opens its
 * folder. The flow checks for validation errors, shows a TransmissionDialog whose choice selects
 * the route, saves the file under a wait cursor, and then encodes the canonical path. Any failure
 * reaching transferData is shown as an exception dialog.
 */
package unnamed;

import com.beltavia.module.NE.tax.data.TaxData;

import java.io.File;
import java.util.logging.Logger;

public class TaxDataUploader {

    private static final Logger logger = Logger.getLogger(TaxDataUploader.class.getName());

    public void transferData() {
        try {
            doTransfer();
        } catch (Throwable ex) {
            MessageDialogs.showException(Preferences2.getMainFrame(), "data transfer failed", ex);
        }
    }

    private void doTransfer() throws Exception {
        // The current document is cast to TaxData, so any other document type throws
        // ClassCastException, which transferData reports.
        TaxData taxData = (TaxData) AppController.getInstance().getCurrentDocument();

        // Any error counted by the case processor stops the transfer before a dialog or file is
        // made, and the user is asked to correct the reported faults first.
        if (taxData.getCaseProcessor().getErrorCount() > 0) {
            MessageDialogs.showError("La transmission de données n'a pas encore été executée.\n"
                    + "Nous vous prions de corriger avant les fautes signalées.");
            return;
        }

        // show info about the transfer
        TransmissionDialog transmissionDialog = new TransmissionDialog();
        transmissionDialog.display();
        // Cancelling returns without disposing the dialog; after dispose, its selection is still
        // queried below to choose the route.
        if (transmissionDialog.isCancelled()) {
            return;
        }
        transmissionDialog.dispose();      

        // save file
        File transferFile = null;

        try {
            WaitCursorManager.showWaitCursor();
            // The wait cursor is hidden in finally whether saving succeeds or fails; a failure
            // shows its own message and returns, so transferFile is set when execution continues.
            transferFile = new TaxTransferFile(taxData).saveToFile();
        } catch (Throwable ex) {
            MessageDialogs.showException(Preferences2.getMainFrame(), "Le fichier XML ne peut pas être créé.", ex);
            return;
        } finally {
            WaitCursorManager.hideWaitCursor();
        }

        String encodedFileContent = FileEncoder.encode(transferFile.getCanonicalPath());

        // If none of the three options is selected, the file stays saved and nothing else happens.
        if (transmissionDialog.isPrivateAccessSelected()) {
            openEfilingPage(encodedFileContent, false);
        } else if (transmissionDialog.isProfessionalAccessSelected()) {
            openEfilingPage(encodedFileContent, true);
        } else if (transmissionDialog.isNoImmediateAccessSelected()) {
            MessageDialogs.showInformation(buildSuccessMessage(transferFile));

            // open directory in explorer
            DesktopUtils.openFolder(transferFile.getParent());
        }
    }

    private void openEfilingPage(String encodedFileContent, boolean professional) {
        // The professional flag chooses between the two fixed upload pages.
        String uploadPageURL = professional
                ? "https://www.guichetunique.ch/GSUProfessional/SCCO/TDI/TaxReturnUpload.aspx"
                : "https://www.guichetunique.ch/GSUPrivate/SCCO/TDI/TaxReturnUpload.aspx";

        // Debugging/testing:
        if (AppConfig.getInstance().isOffline()) {
            // In offline mode, a non-blank custom URL from the module cache replaces the fixed
            // page after it is logged and the user is warned with the settings file path.
            SettingsStore moduleCache = AppConfig.getInstance().getModuleCache();
            String testModeEfilingUrl = professional
                    ? moduleCache.getProfessionalEfilingUrl() : moduleCache.getPrivateEfilingUrl();
            if (StringUtils.isNotBlank(testModeEfilingUrl)) {
                String msg = "Using custom " + (professional ? "efiling.url.professional" : "efiling.url.private")
                        + ": \"" + testModeEfilingUrl + "\"";
                logger.info(msg);

                msg = msg
                        + "\n\n"
                        + "This dialog is only shown if you specified a custom efiling url for testing purposes in the file:"
                        + "\n\n"
                        + moduleCache.getSettingsFile().getAbsolutePath();
                MessageDialogs.showWarning(msg);

                uploadPageURL = testModeEfilingUrl;
            }
        }

        // connecting page
        MessageDialogs.showInformation(buildConnectMessage());
        // open the upload page with the file location
        DesktopUtils.openUrl(uploadPageURL + "?FileLocation=" + encodedFileContent);
    }

    private String buildSuccessMessage(File transferFile) {
        StringBuilder sb = new StringBuilder();

        sb.append("Le fichier de transfert des données a été correctement créé.");
        sb.append("\n\n");
        sb.append(transferFile.getAbsolutePath());

        return sb.toString();
    }

    private String buildConnectMessage() {
        StringBuilder sb = new StringBuilder();

        sb.append("Connexion au Guichet unique afin de finaliser la transmission de la déclaration d'impôt.");

        return sb.toString();
    }
}
