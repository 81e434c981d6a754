package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.standard.MediaSize;
import javax.swing.SwingUtilities;

/**
 * Writes the forms and attachments of a declaration into a PDF file.
 */
public class PdfWriter {
    private static final Logger logger = Logger.getLogger(PdfWriter.class.getName());

    /**
     * Whether the pages are written in shades of gray.
     */
    final boolean grayscale;

    /**
     * Whether the pages are prepared behind a wait dialog.
     */
    private final boolean showProgress;

    private final AbstractTaxData document;

    private String outputPath = null;

    /**
     * Whether the written file is opened in the PDF viewer.
     */
    private boolean preview = true;

    private boolean compression = true;

    /**
     * Whether landscape forms get landscape pages (else all pages are portrait).
     */
    private boolean autoRotate = true;

    /**
     * Creates a writer for the pages of a declaration in colour, shown in the
     * PDF viewer once written.
     */
    public PdfWriter(AbstractTaxData document) {
        this(document, false, true);
    }

    /**
     * @param document the declaration
     * @param grayscale whether the pages are written in shades of gray
     * @param showProgress whether a wait dialog is shown while the pages are prepared
     */
    public PdfWriter(AbstractTaxData document, boolean grayscale, boolean showProgress) {
        this.document = document;
        this.grayscale = grayscale;
        this.showProgress = showProgress;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    /**
     * Writes the pages of the group into the output file (a temporary file
     * when none was set) and opens it when a preview was asked for.
     *
     * @return true if the file was written
     */
    public boolean write(ItemGroup items) {
        PrintableData pages = new PrintableData(items, createPageFormat());
        try {
            if (showProgress && !GraphicsEnvironment.isHeadless() && SwingUtilities.isEventDispatchThread()) {
                new MemoryGuardedTask(this, pages).showAndWait();
            } else {
                GrayscaleManager.getInstance().setGrayscale(grayscale);
                pages.buildMultiDocPages();
            }
            if (pages.getNumberOfPages() == 0) {
                logger.warning("No pages to write for " + document.getClass().getName());
                return false;
            }
            if (outputPath == null) {
                File temp = File.createTempFile("print", ".pdf");
                temp.deleteOnExit();
                outputPath = temp.getAbsolutePath();
            }
            PdfDocument pdf = new PdfDocument();
            pdf.setCompression(compression);
            GrayscaleManager.getInstance().setGrayscale(grayscale);
            for (int i = 0; i < pages.getNumberOfPages(); i++) {
                PageFormat format = autoRotate ? pages.getPageFormat(i) : createPageFormat();
                PdfPageBuilder page = pdf.createPage(format);
                pdf.addPage(page);
                Graphics2D g = page.createGraphics();
                try {
                    pages.print(g, format, i);
                } finally {
                    g.dispose();
                }
            }
            pdf.save(outputPath);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Unable to write " + outputPath, e);
            return false;
        } catch (PrinterException e) {
            logger.log(Level.WARNING, "Unable to draw the pages of " + outputPath, e);
            return false;
        } catch (OutOfMemoryError e) {
            pages.release();
            handleOutOfMemory();
            return false;
        } finally {
            GrayscaleManager.getInstance().setGrayscale(false);
            pages.release();
        }
        if (preview) {
            DesktopUtils.openFile(new File(outputPath));
        }
        return true;
    }

    /**
     * Writes the pages into a temporary file and shows it.
     *
     * @param items the pages to write
     * @param listings whether the items are the listings that go with the forms
     */
    public void writeItems(ItemGroup items, boolean listings) {
        if (listings && items.getTotal() == 0) {
            return;
        }
        outputPath = null;
        preview = true;
        if (!write(items)) {
            logger.warning("The pages were not written" + (listings ? " (listings)" : ""));
        }
    }

    /**
     * Frees memory and tells the user that it ran short.
     */
    public static void handleOutOfMemory() {
        AppController.getInstance().runGarbageCollection();
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(new MemoryProblemTask());
        } else {
            logger.severe("Out of memory while writing a PDF file");
        }
    }

    /**
     * Returns an A4 page in portrait orientation, printable to its edges.
     */
    static PageFormat createPageFormat() {
        Paper paper = new Paper();
        double width = MediaSize.ISO.A4.getX(MediaSize.INCH) * 72.0;
        double height = MediaSize.ISO.A4.getY(MediaSize.INCH) * 72.0;
        paper.setSize(width, height);
        paper.setImageableArea(0, 0, width, height);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        format.setOrientation(PageFormat.PORTRAIT);
        return format;
    }
}
