package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Prints the forms of a declaration: to the printer, into the preview or
 * into a PDF file. Without a printer the pages are printed into a
 * PostScript file (Java's stream print service).
 */
public class FormEditor {
    private static final Logger logger = Logger.getLogger(FormEditor.class.getName());

    /**
     * Whether the pages are printed in shades of gray.
     */
    boolean printGrayscale;

    private final AbstractTaxData document;

    /**
     * The form shown when the editor was opened, or null.
     */
    private final PageSelection selection;

    /**
     * Whether the user chooses the printer before printing.
     */
    private final boolean interactive;

    /**
     * Whether the current page of the form has valid data.
     */
    private final boolean pageData;

    /**
     * Proposed name of a PDF file saved from the preview.
     */
    private String fileName = null;

    /**
     * Name of the print job.
     */
    private String jobName = null;

    /**
     * Creates an editor that prints the given form.
     *
     * @param document the declaration
     * @param selection the form
     * @param interactive whether the printer dialog is shown
     * @param pageData whether the current page of the form has valid data
     */
    public FormEditor(AbstractTaxData document, PageSelection selection, boolean interactive,
            boolean pageData) {
        this.document = document;
        this.selection = selection;
        this.interactive = interactive;
        this.pageData = pageData;
        this.printGrayscale = false;
        if (document instanceof Command) {
            ((Command) document).execute(); // the data built for printing (the NE barcode) from the values now
        }
    }

    /**
     * Creates an editor that prints groups of forms.
     *
     * @param document the declaration
     * @param interactive whether the printer dialog is shown
     * @param grayscale whether the pages are printed in shades of gray
     */
    public FormEditor(AbstractTaxData document, boolean interactive, boolean grayscale) {
        this.document = document;
        this.selection = null;
        this.interactive = interactive;
        this.pageData = true;
        this.printGrayscale = grayscale;
        if (document instanceof Command) {
            ((Command) document).execute();
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    String getFileName() {
        return fileName != null ? fileName : PrintController.buildPdfFileName(document);
    }

    /**
     * Names the print job after the form.
     */
    public void setSelection(String key) {
        this.jobName = key;
    }

    /**
     * Prints the form to the printer.
     */
    public void print() {
        print(true);
    }

    /**
     * Prints the form to the printer or shows it in the preview.
     */
    public void print(boolean toPrinter) {
        if (!pageData) {
            logger.info("Printing a form without valid page data: " + jobName);
        }
        ItemGroup group = new ItemGroup();
        if (selection != null) {
            int[] copies = selection.getIndexArray();
            for (int i = 0; i < copies.length; i++) {
                group.addEntry(selection.getContainer(), selection.getItem(), copies[i]);
            }
            if (copies.length == 0) {
                // the selection of the current form names no copy: print the form once
                group.addEntry(selection.getContainer(), selection.getItem(), 0);
            }
        }
        if (toPrinter) {
            print(true, group);
        } else {
            print(group);
        }
    }

    /**
     * Shows the pages of the group in the preview.
     */
    public void print(ItemGroup group) {
        open(group, null);
    }

    /**
     * Prints the pages of the group to the printer.
     *
     * @param withDialog whether the printer dialog may be shown (when the editor is interactive)
     */
    public void print(boolean withDialog, ItemGroup group) {
        printPages(new PrintableData(group, PageFormatStore.getPageFormat()), null, withDialog && interactive);
    }

    /**
     * Writes the pages of the group into the PDF file.
     */
    public void print(String path, ItemGroup group) {
        PdfWriter writer = new PdfWriter(document, printGrayscale, true);
        writer.setOutputPath(path);
        writer.setPreview(false);
        if (writer.write(group)) {
            logger.info("PDF written: " + path);
        } else {
            logger.warning("PDF not written: " + path);
        }
    }

    /**
     * Shows the pages of the group in the preview over the dialog.
     *
     * @param owner the dialog the preview is opened from, or null
     */
    public void open(ItemGroup group, JDialog owner) {
        PrintableData pages = new PrintableData(group, PageFormatStore.getPageFormat());
        if (owner != null) {
            new ExportTask(this, owner, pages).showAndWait();
        } else {
            WaitCursorManager.showWaitCursor();
            try {
                GrayscaleManager.getInstance().setGrayscale(printGrayscale);
                pages.buildMultiDocPages();
            } catch (OutOfMemoryError e) {
                pages.release();
                cleanUp();
                return;
            } finally {
                GrayscaleManager.getInstance().setGrayscale(false);
                WaitCursorManager.hideWaitCursor();
            }
        }
        if (pages.getNumberOfPages() == 0) {
            return;
        }
        PrintPreviewDialog preview = new PrintPreviewDialog(this, group, pages);
        preview.setVisible(true);
    }

    /**
     * Prints the pages: on the printer the user chooses, or, where the system
     * has no printer, into a PostScript file.
     *
     * @param pages the pages
     * @param owner the dialog printing is started from, or null
     * @param withDialog whether the printer dialog is shown
     */
    void printPages(PrintableData pages, JDialog owner, boolean withDialog) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(jobName != null ? jobName : getFileName());
        PrintService[] printers = PrinterJob.lookupPrintServices();
        if (printers.length == 0) {
            File file = new File(System.getProperty("user.home"), stripExtension(getFileName()) + ".ps");
            StreamPrintServiceFactory[] factories =
                PrinterJob.lookupStreamPrintServices("application/postscript");
            if (factories.length == 0) {
                logger.warning("No printer and no PostScript output available");
                return;
            }
            try {
                job.setPrintService(factories[0].getPrintService(new FileOutputStream(file)));
                logger.info("No printer found: printing into " + file.getAbsolutePath());
            } catch (Exception e) {
                logger.log(Level.WARNING, "Unable to print into " + file.getAbsolutePath(), e);
                return;
            }
        } else if (withDialog && !GraphicsEnvironment.isHeadless() && !job.printDialog()) {
            return;
        }
        job.setPageable(pages);
        GrayscaleManager.getInstance().setGrayscale(printGrayscale);
        if (owner != null) {
            new PrintRunner(owner, pages, job).showAndWait();
        } else {
            PrintRunner.printWith(pages, job);
        }
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Frees the memory after the pages could not be prepared and tells the user.
     */
    public static void cleanUp() {
        AppController.getInstance().runGarbageCollection();
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(new MemoryProblemTask());
        } else {
            logger.severe("Out of memory while preparing the pages to print");
        }
    }
}
