package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PDF files: pages painted through PdfGraphics the way PdfWriter.write paints them, saved by
 * PdfDocument, must read back with PDFBox: the page count, the A4 media box, the text (accented
 * letters go through WinAnsiEncoding), a filled rectangle where Java's y-down coordinates put it,
 * and, while TrialChecker.isUnverified(), the demo watermark on every page.
 */
public class PdfDocumentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pagesReadBackWithPdfBox() throws Exception {
        PdfDocument pdf = new PdfDocument();
        // A4 portrait printable to its edges, as PdfWriter.createPageFormat() makes it
        Paper paper = new Paper();
        // A4 in points: 210 × 297 mm at 72 pt per inch gives 595.28 × 841.89.
        paper.setSize(595.28, 841.89);
        paper.setImageableArea(0, 0, 595.28, 841.89);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        // Two pages, so the count and the text of page 2 alone can be checked.
        for (int i = 1; i <= 2; i++) {
            PdfPageBuilder page = pdf.createPage(format);
            pdf.addPage(page);
            Graphics2D g = page.createGraphics();
            g.setFont(new Font("SansSerif", Font.PLAIN, 12));
            g.setColor(Color.BLACK);
            g.drawString("Déclaration d'impôt page " + i, 72, 72);
            // 100 x 50 pt, 100 pt from the left and 600 pt from the top edge
            g.setColor(Color.BLUE);
            g.fillRect(100, 600, 100, 50);
            g.dispose();
        }
        File file = new File(tmp.getRoot(), "out.pdf");
        pdf.save(file.getPath());

        PDDocument doc = PDDocument.load(file);
        try {
            assertEquals(2, doc.getNumberOfPages());
            PDRectangle box = doc.getPage(0).getMediaBox();
            assertEquals(595.3, box.getWidth(), 0.5);
            assertEquals(841.9, box.getHeight(), 0.5);

            PDFTextStripper stripper = new PDFTextStripper();
            // Only page 2 is stripped, so finding "page 2" shows that each page keeps its own
            // text.
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            String text = stripper.getText(doc);
            // é and ô must survive the encoding.
            assertTrue(text, text.contains("Déclaration d'impôt page 2"));
            // the watermark runs at 45 degrees, so the stripper breaks it into lines
            assertTrue("demo watermark: " + text, text.replaceAll("\\s", "").contains("DemoVersion"));

            // at 72 dpi one pixel is one point; y counts from the top as in Java
            BufferedImage image = new PDFRenderer(doc).renderImageWithDPI(0, 72);
            // 150,625 lies inside the rectangle (x 100 to 200, y 600 to 650). The mask drops the
            // alpha byte.
            assertEquals(0x0000FF, image.getRGB(150, 625) & 0xFFFFFF);
            // y 700 is below the rectangle's bottom edge at 650.
            assertEquals(0xFFFFFF, image.getRGB(150, 700) & 0xFFFFFF);
            // where a rectangle drawn without flipping y would land
            assertEquals(0xFFFFFF, image.getRGB(150, 216) & 0xFFFFFF);
        } finally {
            doc.close();
        }
    }
}
