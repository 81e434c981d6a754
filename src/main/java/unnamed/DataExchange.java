/*
 * Moves tax declarations in and out of the application. It builds the file suffix for saved
 * declarations, takes over a previous year's data from a byte archive, and exports or imports
 * selected archive entries through file dialogs. The constructor's legacyFormat flag fixes both
 * the storage object (a VBDataLoader or a DataImportModel) and the path importPreviousYear takes,
 * and importLegacyArchive relies on the storage being a VBDataLoader. The previous-year import and
 * importEntries switch the controller's autosave off while they run and back on afterwards, also
 * when they fail. Export and import folders are kept in Preferences2 under PATH_EXPORT and
 * PATH_IMPORT, so each file dialog reopens where the last one of its kind ended.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JProgressBar;

/**
 *
 * Import und Export von Daten
 */
public final class DataExchange {
    private static final Logger LOGGER = Logger.getLogger(DataExchange.class.getName());

    private final boolean legacyFormat;
    private final LookupSpec storage;
    /**
     * Suffix for this year's files, set once in the constructor with lastYear false; it serves as
     * the file filter and as the default name ending for both export and import.
     */
    private String fileExtension;

    public DataExchange(boolean legacyFormat) {
        this.legacyFormat = legacyFormat;
        this.fileExtension = buildFileSuffix(false);
        if (legacyFormat) {
            storage = new VBDataLoader();
        } else {
            storage = new DataImportModel();
        }
    }

    /**
     * Erzeugt eine "Dateierweiterung" für Erklärungen.
     */
    public static String buildFileSuffix(boolean lastYear) {
        // Builds a dot, the module code, then optionally the app-type label and the year; for
        // example, module code M, label L, tax year 2011, not final and lastYear true gives
        // .ML2010, and with isNotFinal false the year is left out, giving .ML.
        StringBuffer buf = new StringBuffer();
        buf.append(".");
        buf.append(AppConfig.getInstance().getModuleCode());
        // The label is dropped only when lastYear is requested and the configured tax year is
        // 2010; in every other case it is appended.
        if (AppConfig.getInstance().getTaxYear() != 2010 || !lastYear) {
            buf.append(AppConfig.getInstance().getAppTypeLabel());
        }
        if (AppConfig.getInstance().isNotFinal()) {
            int year = AppConfig.getInstance().getTaxYear();
            // For the previous year's suffix the year is one less, so 2011 becomes 2010.
            if (lastYear) {
                year--;
            }
            buf.append(year);
        }
        return buf.toString();
    }

    public void showStorage(boolean importOnly) {
        // With importOnly set, the dialog does not offer to create data when it finds none; see
        // showStorageDialog.
        showStorageDialog(storage, importOnly);
    }

    /**
     * Übernimmt die Daten des Vorjahres.
     */
    public void importPreviousYear(byte[] file) throws Exception {
        // Elapsed time is measured in milliseconds and logged in seconds, so 2500 ms is logged as
        // 2.5 s; the end line is written only if the import returns normally.
        long start = System.currentTimeMillis();
        LOGGER.info("importPreviousYear start");
        try {
            // Autosave is off for the whole import and restored in the finally block, so it is
            // back on even when the import throws.
            AppController.getInstance().setAutoSave(false);
            if (legacyFormat) {
                importLegacyArchive(file);
            } else {
                importArchive(file);
            }
        } finally {
            AppController.getInstance().setAutoSave(true);
        }
        LOGGER.info("importPreviousYear end: " + (System.currentTimeMillis() - start) / 1000.0 + " s");
    }

    private void importLegacyArchive(byte[] file) throws Exception {
        ((VBDataLoader) storage).loadData(file);
        // Only the first entry of the loaded archive is read; the cast holds because this path
        // runs only when legacyFormat is set, which is also when the constructor created a
        // VBDataLoader.
        ArchiveFile arch = ((VBDataLoader) storage).getByIndex(0);
        ArchiveReader r = ArchiveReader.load(arch.getBytes(), true);
        AbstractTaxData lyData = r.getTaxData();
        AppController.getInstance().setDeclaration(r);
        AppController.getInstance().preloadForms(lyData);
        lyData.markAllComplete();
        lyData.loadAll();
        // Collects the items for the declaration's own form type and copies each item's code into
        // a byte array of equal length, one byte per item in list order; this array, the archive
        // entry and the preprocessed state feed importFromVB.
        Item[] values = lyData.getFormulasFor(new int[]{lyData.getFormType()});
        byte[] vbData = new byte[values.length];
        int vbAt = 0;
        for (int i = 0; i < values.length; i++) {
            vbData[vbAt++] = values[i].getCode();
        }
        ModelState ms = lyData.preprocess(new ModelState());
        r.getTaxData().importFromVB(vbData, arch, ms);
        // The archive entry is closed only after importFromVB has read from it.
        arch.close();
        // Both import paths finish with the same three controller calls: document properties,
        // saving the type to the tax manager, and applying the form charset.
        AppController.getInstance().setDocumentProperties();
        AppController.getInstance().saveSteTypeToTaxManager();
        AppController.getInstance().applyFormCharset(lyData);
    }

    private void importArchive(byte[] file) {
        // The given bytes hold the previous year's archive; a fresh declaration of the same form
        // type is created, and its value store is set to an ArchiveBlock built from the old one.
        ArchiveReader lyReader = ArchiveReader.load(file, true);
        AbstractTaxData lyData = lyReader.getTaxData();

        ArchiveReader r = ArchiveReader.create(lyData.getFormType());
        AbstractTaxData data = r.getTaxData();
        data.setValueStore(new ArchiveBlock(lyData.getValueStore()));
        AppController.getInstance().setDeclaration(r);
        AppController.getInstance().preloadForms(data);
        data.markAllComplete();
        data.loadAll();
        // Same item-code collection as in importLegacyArchive, here passed to importLastYear
        // together with the old data.
        Item[] values = data.getFormulasFor(new int[]{data.getFormType()});
        byte[] vbData = new byte[values.length];
        int vbAt = 0;
        for (int i = 0; i < values.length; i++) {
            vbData[vbAt++] = values[i].getCode();
        }
        data.importLastYear(vbData, lyData, data.preprocess(new ModelState()));
        AppController.getInstance().setDocumentProperties();
        AppController.getInstance().saveSteTypeToTaxManager();
        AppController.getInstance().applyFormCharset(data);
    }

    private void showStorageDialog(LookupSpec sdp, boolean importOnly) {
        // Valid input shows the dialog. Otherwise, unless importOnly is set, the user may confirm
        // creating data: a successful commit then shows the dialog and a failed one shows the
        // no-data message. With importOnly and no valid input nothing is shown.
        DataTransferDialog sd = new DataTransferDialog(sdp);
        if (sd.validateInput()) {
            sd.display();
        } else if (!importOnly && sd.confirmNoData()) {
            if (sd.commit()) {
                sd.display();
            } else {
                sd.showNoDataMessage();
            }
        }
        // Disposed on every path.
        sd.dispose();
    }

//-------------------------------------------------------- exportData(...)
    /**
     * Exportiert Eintraege aus dem Archiv in eine Datei.
     */
    public void exportData(SeriesModel archive) {
        // The entry selection comes first; cancelling it ends the export before any file dialog
        // opens.
        ItemSearchDialog ittd = new ItemSearchDialog(archive);
        ittd.getExportPanel().setTitle(localize("dlgExport"));
        ittd.getExportPanel().setIcon(Messages.getIcon("Resource", "dlgExport.icon"));
        ittd.display();
        if (ittd.isCancelled()) {
            return;
        }
        JFileChooser elfc = new JFileChooser();
        elfc.setDialogTitle(localize("dlgExport"));
        // A null folder, when nothing is stored yet, leaves the chooser at its default directory.
        elfc.setCurrentDirectory(getExportFolder());
        elfc.setAcceptAllFileFilterUsed(false);
        elfc.setFileFilter(new ExtensionFileFilter(fileExtension));
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
        // Proposes export_, then today's date in the pattern dd_MM_yyyy, then the suffix.
        elfc.setSelectedFile(new File("export_" + sdf.format(new Date()) + fileExtension));
        if (elfc.showSaveDialog(Preferences2.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            String fileName = elfc.getSelectedFile().getAbsolutePath();
            if (elfc.getSelectedFile().exists()) {
                // The localized message is split at % and the file name is inserted between the
                // first two parts; an askConfirm result of 1 abandons the export.
                String[] msgParts = localize("FileAlreadyExists").split("%");
                if (1 == MessageDialogs.askConfirm(
                    msgParts[0] + fileName + msgParts[1], 0)) {
                    return;
                }
            }
            boolean success = false;
            WaitCursorManager.showWaitCursor();
            // The suffix is appended when the chosen name lacks it, so the written file matches
            // the chooser's filter.
            if (!fileName.endsWith(fileExtension)) {
                fileName = fileName + fileExtension;
            }
            try {
                // If the canonical path cannot be resolved, the absolute path is kept.
                fileName = new File(fileName).getCanonicalPath();
            } catch (IOException e) {
                // ignore
            }
            try {
                TaxDeclarationStorage taxDeclForFile = TaxDeclarationStorage.createNew();
                // Only entries visible in the archive are copied, in index order; a failed copy
                // raises an Error that the catch below turns into the failure message.
                for (int i = 0; i < archive.getCount(); i++) {
                    if (archive.isVisible(i)) {
                        if (!taxDeclForFile.copyFrom(archive, i)) {
                            throw new Error("Unable to copy declaration");
                        }
                    }
                }
                // The archive's password is carried over only when it has been changed.
                if (archive.isPasswordChanged()) {
                  taxDeclForFile.setPassword(archive.getPassword());
                }
                success = taxDeclForFile.saveToFile(fileName, false);
            } catch (Throwable e) {
                // reported as a failed export in the finally block
            } finally {
                WaitCursorManager.hideWaitCursor();
                // The folder is remembered and the result reported in finally, so this happens
                // whether saving succeeded, returned false or threw.
                rememberExportFolder(elfc.getSelectedFile());
                if (success) {
                    MessageDialogs.showInformation(localize("ExportOK"));
                } else {
                    MessageDialogs.showError(localize("ExportFailed"));
                }
            }

        }
    }

//-------------------------------------------------------- importData(...)
    /**
     * Importiert Einträge in das Archiv.
     *
     * Bei Fehlschlag wird eine Fehlermeldung ausgegeben.
     */
    public void importData(AppController aController) {
        JFileChooser ofc = new JFileChooser();
        ofc.setDialogTitle(localize("dlgImport"));
        ofc.setCurrentDirectory(getImportFolder());
        ofc.setAcceptAllFileFilterUsed(false);
        ofc.setFileFilter(new ExtensionFileFilter(fileExtension));
        if (ofc.showOpenDialog(Preferences2.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            TaxDeclarationStorage taxdeclStore;
            WaitCursorManager.showWaitCursor();
            // A read error of any kind shows the exception and ends the import; the wait cursor is
            // hidden on every path, and the folder is remembered only after a successful read.
            try {
                String fileName = ofc.getSelectedFile().getAbsolutePath();
                try {
                    fileName = new File(fileName).getCanonicalPath();
                } catch (IOException e) {
                    // ignore
                }
                taxdeclStore = TaxDeclarationStorage.createNew();
                taxdeclStore.readFromFile(fileName);
            } catch (Throwable e) {
                MessageDialogs.showException(Preferences2.getMainFrame(), localize("ImportFailed"), e);
                return;
            } finally {
                WaitCursorManager.hideWaitCursor();
            }
            rememberImportFolder(ofc.getSelectedFile());
            // A changed password must be entered before the entries are shown; the dialog repeats
            // after each wrong entry, and only cancelling leaves without importing.
            if (taxdeclStore.isPasswordChanged()) {
              while (true) {
                PasswordDialog pwdDlg = new PasswordDialog(false);
                pwdDlg.display();
                if (pwdDlg.isCancelled()) {
                    return;
                }
                if (taxdeclStore.getPassword().equals(pwdDlg.getPassword())) {
                    break;
                }
                MessageDialogs.showError(Messages.getString("Framework", "DataStorage.WrongPassword.text"));
              }
            }
            ItemSearchDialog ittd = new ItemSearchDialog(taxdeclStore);
            ittd.getExportPanel().setTitle(localize("dlgImport"));
            ittd.getExportPanel().setIcon(Messages.getIcon("Resource", "dlgImport.icon"));
            ittd.setCheckLimit(true);
            ittd.display();
            if (ittd.isCancelled()) {
                return;
            }
            JProgressBar progress = null;
            // A progress bar is made only when at least two entries are visible, with its maximum
            // set to that count; three visible of five gives a range of 0 to 3. Otherwise progress
            // stays null.
            if (taxdeclStore.getCount() > 1) {
                int countOfVisible = 0;
                for (int i = 0; i < taxdeclStore.getCount(); i++) {
                    if (taxdeclStore.isVisible(i)) {
                        countOfVisible++;
                    }
                }
                if (countOfVisible > 1) {
                    progress = new JProgressBar();
                    progress.setMinimum(0);
                    progress.setMaximum(countOfVisible);
                }
            }
            // The dialog receives this object with the same controller, store and bar that
            // importEntries takes.
            ImportProgressDialog dlg = new ImportProgressDialog(this, aController, taxdeclStore, progress);
            dlg.display();
            dlg.dispose();
            progress = null;
        }
    }

    final void importEntries(AppController controller, TaxDeclarationStorage storage, JProgressBar progress) {
        try {
            // Autosave stays off across the whole loop and is switched back on both after it and
            // in the catch.
            controller.setAutoSave(false);
            AbstractTaxData lastYearData = null;
            for (int i = 0; i < storage.getCount(); i++) {
                // Each visible entry is opened as a new declaration of its own form type; if
                // openDeclaration returns false the entry is skipped, though the progress bar
                // still advances.
                if (storage.isVisible(i)) {
                    lastYearData = storage.getDataAt(i);
                    int lastYearFormType = lastYearData.getFormType();
                    if (controller.openDeclaration(lastYearFormType, false)) {
                        AbstractTaxData data = controller.getCurrentDocument();
                        boolean hadSnapshot = false;
                        // A stored snapshot is reloaded before the data is handed over and taken
                        // again afterwards; entries without one are imported as they stand.
                        if (lastYearData.hasSnapshotData()) {
                            hadSnapshot = true;
                            lastYearData.reloadSnapshot(true);
                        }
                        data.onImported(lastYearData);
                        controller.preloadForms(data);
                        data.markAllComplete();
                        data.loadAll();
                        data.importExternal(lastYearData);
                        if (hadSnapshot) {
                            lastYearData.takeSnapshot();
                        }
                        controller.applyFormCharset(data);
                        // Offline only: the settings and form of entry i go to the series' last
                        // item at index size()-1, so 3 items gives index 2. A new snapshot is
                        // taken if the series is modified, attachments are copied when the series
                        // supports them, and the series is saved.
                        if (AppConfig.getInstance().isOffline()) {
                            SeriesModel ittc = controller.getController();
                            int newItem = ittc.size() - 1;
                            ittc.setSettings(storage.getSettingsAt(i), newItem);
                            ittc.setForm(storage.getFormAt(i), newItem);
                            controller.redoEditor();
                            if (controller.getController().isModified()) {
                                data.takeSnapshot();
                            }
                            if (ittc instanceof AttachmentSource) {
                                AttachmentSource attMan = (AttachmentSource) ittc;
                                attMan.copyAttachmentsFrom(storage, data.getTaxId(),
                                    data.getAttributeNames());
                            }
                            ittc.save();
                        }
                    }
                    // One step per visible entry, so the bar reaches its maximum when the loop
                    // ends.
                    if (progress != null) {
                        progress.setValue(progress.getValue() + 1);
                    }
                }
            }
            // After all entries, resetDeclaration and undoEditor are called and the success
            // message is shown; any Throwable instead shows ImportFailed with the exception.
            controller.resetDeclaration();
            controller.undoEditor();
            controller.setAutoSave(true);
            MessageDialogs.showInformation(localize("ImportOK"));
        } catch (Throwable e) {
            controller.setAutoSave(true);
            MessageDialogs.showException(Preferences2.getMainFrame(),
                             localize("ImportFailed"), e);
        }
    }
//------------------------------------------------------------- localize()
    /**
     * Ermittelt anhand des Schlüssels den internationalisierten Text aus dem
     * Sprachbundle.
     */
    private static final String localize(String key) {
        // The key ImportOK, for example, is looked up as DataImport.ImportOK.text in the Framework
        // bundle.
        return Messages.getString("Framework", "DataImport." + key + ".text");
    }
//------------------------------------------------- rememberExportFolder()
    /**
     * Merkt sich das Export-Verzeichnis in den Preferences.
     */
    private void rememberExportFolder(File f) {
       rememberFolder(f, "PATH_EXPORT");
    }

//------------------------------------------------- rememberImportFolder()
    /**
     * Merkt sich das Import-Verzeichnis in den Preferences.
     */
    private void rememberImportFolder(File f) {
       rememberFolder(f, "PATH_IMPORT");
    }
//-------------------------------------------------------- rememberFolder()

    private void rememberFolder(File f, String prefsKey) {
        try {
            // The parent directory is stored, and a file with no parent is stored itself; any
            // failure, such as an unresolvable canonical path or a null file, is only logged.
            File parent = f.getParentFile();
            if (parent == null) {
                parent = f;
            }
            String path = parent.getCanonicalPath();
            Preferences2.getPreferences().put(prefsKey, path);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "failed to save last used folder: " + f, ex);
        }
    }

//-------------------------------------------------- getExportFolder()
    /**
     * Holt das Export-Verzeichnis aus den Preferences.
     */
    private File getExportFolder() {
        return getFolder("PATH_EXPORT");
    }

    //-------------------------------------------------- getImportFolder()
    /**
     * Holt das Import-Verzeichnis aus den Preferences.
     */
    private File getImportFolder() {
        return getFolder("PATH_IMPORT");
    }

    private File getFolder(String key) {
        // A missing or blank entry yields null.
        String path = Preferences2.getPreferences().get(key, "");
        if (StringUtils.isNotBlank(path)) {
            return new File(path);
        }
        return null;
    }
}
