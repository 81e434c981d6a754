package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Print: the pages of an open NE declaration, with values typed into a form (the
 * professional expenses form BA), go through FormEditor and PdfWriter into a PDF file (the PDF choice of the print dialog),
 * and through FormEditor to the printer, which here is Java's PostScript stream service
 * (printCurrentForm); the preview paints the pages. The demo watermark stays on the pages.
 */
public class FormEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The forms the print dialog hands over (FormTableModel.visitSelected): one copy of the form.
     */
    private static ItemGroup selectForm(String id) {
        FieldTarget item = OpenDeclaration.form(id);
        ItemGroup group = new ItemGroup();
        // One copy of the form: the form definition, its entry, index 0.
        group.addEntry(AppController.getInstance().getFormByName(item.getYear(), item.getId()), item, 0);
        return group;
    }

    private static int pageCount(String id) {
        FieldTarget item = OpenDeclaration.form(id);
        // The number of pages the form definition has.
        return AppController.getInstance().getFormByName(item.getYear(), item.getId()).getSettings().getCount();
    }

    @Test(timeout = 180000)
    public void declarationPrintedIntoPdfFile() throws Exception {
        AbstractTaxData document = OpenDeclaration.get();
        OpenDeclaration.type("PD.NAME_ST", "Müller");
        OpenDeclaration.type("BA.NR006", "1234.50");
        OpenDeclaration.type("BA.NR007", "987");

        // The file name the print dialog builds for the declaration.
        File file = new File(tmp.getRoot(), PrintController.buildPdfFileName(document));
        new FormEditor(document, true, false).print(file.getPath(), selectForm("BA"));

        assertTrue("PDF written: " + file, file.isFile());
        PDDocument pdf = PDDocument.load(file);
        try {
            assertEquals(pageCount("BA"), pdf.getNumberOfPages());
            String text = new PDFTextStripper().getText(pdf);
            // Values come out with two decimals and apostrophe grouping: 1234.50 gives "1'234.50",
            // 987 gives "987.00".
            assertTrue("typed values on the pages: " + text, text.contains("1'234.50") && text.contains("987.00"));
            // Whitespace is removed because text extraction may split the watermark into separate
            // pieces.
            assertTrue("demo watermark", text.replaceAll("\\s", "").contains("DemoVersion"));
        } finally {
            pdf.close();
        }
    }

    @Test(timeout = 180000)
    public void currentFormPrintedToStreamServiceWithoutPrinter() throws Exception {
        // Only without a printer does printing go to the PostScript stream service; otherwise the
        // test is skipped.
        Assume.assumeTrue("no printer installed", PrinterJob.lookupPrintServices().length == 0);
        AbstractTaxData document = OpenDeclaration.get();
        OpenDeclaration.type("PD.NAME_ST", "Favre");
        OpenDeclaration.type("PD.VORNAME_ST", "Luc");
        final FieldTarget item = OpenDeclaration.form("PD");
        final PrintController controller = OpenDeclaration.controller();
        String home = System.getProperty("user.home");
        // The PostScript file is written under user.home, pointed here at the temporary folder;
        // restored in finally.
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            // on the event thread, as the forms tree and the menu run them: the form shown, then printCurrentForm
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    AppController.getInstance().getFormList().selectItem(item, 0);
                    AppController.getInstance().openVectorForm(item);
                    controller.printCurrentForm();
                }
            });
        } finally {
            System.setProperty("user.home", home);
        }

        // Name, first name, year and NP, as the file name is built from the declaration.
        File file = new File(tmp.getRoot(), "Favre_Luc_2010_NP.ps");
        assertTrue("PostScript file " + file + " in " + java.util.Arrays.asList(tmp.getRoot().list()), file.isFile());
        String ps = read(file);
        assertTrue(ps.startsWith("%!PS"));
        // With limit -1 the trailing part is kept, so the parts minus one are the "%%Page:"
        // markers: 2 pages give 3 parts.
        assertEquals(pageCount("PD"), ps.split("%%Page:", -1).length - 1);
    }

    @Test(timeout = 180000)
    public void previewShowsThePages() throws Exception {
        AbstractTaxData document = OpenDeclaration.get();
        final ItemGroup group = selectForm("BA");
        final FormEditor editor = new FormEditor(document, true, false);
        // what FormEditor.open prepares before it shows the (modal) preview dialog
        final PrintableData pages = new PrintableData(group, PageFormatStore.getPageFormat());
        pages.buildMultiDocPages();
        assertEquals(pageCount("BA"), pages.getNumberOfPages());

        final BufferedImage image = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PrintPreviewDialog dialog = new PrintPreviewDialog(editor, group, pages);
                try {
                    PrintPreviewComponent page = dialog.getPreviewPanel();
                    page.setPageIndex(0);
                    // Not laid out in a shown window, so it is sized to its preferred size before
                    // painting.
                    page.setSize(page.getPreferredSize());
                    Graphics2D g = image.createGraphics();
                    page.paint(g);
                    g.dispose();
                } finally {
                    dialog.dispose();
                }
            }
        });
        // the page inside its border: labels and fields drawn, not a blank sheet
        int drawn = 0;
        // Scans inside a 10-pixel margin of the 700x900 image, so the border alone does not count.
        for (int x = 10; x < 580; x++) {
            for (int y = 10; y < 830; y++) {
                // The mask drops the alpha byte; white is 0xFFFFFF.
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    drawn++;
                }
            }
        }
        assertTrue("pixels drawn on the previewed page: " + drawn, drawn > 2000);
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            // ISO-8859-1 maps every byte to one character, so the PostScript text is read
            // unchanged.
            return new String(data, "ISO-8859-1");
        } finally {
            in.close();
        }
    }
}
