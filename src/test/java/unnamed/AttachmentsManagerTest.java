package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.external.pdf.PdfRendererFactory;

/**
 * Job #15 (attachments): a PDF and an image are added to the open declaration through
 * AttachmentsManager.insertFiles (the add path below the file chooser), listed with their page
 * counts, kept in the data file after save and reopen, exported for viewing and removed; then the
 * limits insertFiles checks (at most 3000 KB, at most 100 pages, no password), at the level below
 * the error dialogs they show.
 */
public class AttachmentsManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File pdf(String name, int pages) throws IOException {
        File file = new File(tmp.getRoot(), name);
        PDDocument doc = new PDDocument();
        try {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(file);
        } finally {
            doc.close();
        }
        return file;
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            return data;
        } finally {
            in.close();
        }
    }

    /** The declaration as the data file holds it, read again from the storage. */
    private static AbstractTaxData reopened() {
        DataStorageDB storage = (DataStorageDB) AppController.getInstance().getController();
        return storage.getDataAt(storage.getIndex());
    }

    @Test(timeout = 180000)
    public void attachmentsAddedListedKeptViewedAndRemoved() throws Exception {
        AbstractTaxData document = OpenDeclaration.get();
        File pdf = pdf("receipt.pdf", 2);
        File png = new File(tmp.getRoot(), "scan.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);

        AttachmentsManager manager = AttachmentsManager.getInstance();
        int before = manager.getCount();
        manager.insertFiles(new File[] {pdf, png}, "", "", "", "", "");

        assertEquals(before + 2, manager.getCount());
        Attachment3 added = manager.getAttachments().get(before);
        assertEquals("receipt.pdf", added.getLocation());
        assertEquals("pages of the PDF", 2, added.getVersion());
        assertEquals("the image becomes one PDF page", 1, manager.getAttachments().get(before + 1).getVersion());

        assertTrue(AppController.getInstance().saveDocument());
        AttachmentList stored = reopened().getAttributeStore();
        assertEquals(before + 2, stored.size());
        assertNotNull(stored.get(added.getId()));

        // attachmentView: the contents exported to a temporary file for the viewer
        Attachment2 content = AppController.getInstance().getAttachmentContents(added.getId());
        assertNotNull(content);
        File view = tmp.newFile("view.pdf");
        assertTrue(content.exportTo(view.getPath()));
        assertArrayEquals(read(pdf), read(view));

        // attachmentDelete, once confirmed
        AppController.getInstance().openAttachmentFile(added.getId());
        assertEquals(before + 1, manager.getCount());
        assertTrue(AppController.getInstance().saveDocument());
        assertNull(reopened().getAttributeStore().get(added.getId()));
        assertNull(AppController.getInstance().getAttachmentContents(added.getId()));
    }

    @Test(timeout = 60000)
    public void limitsCheckedOnInsert() throws Exception {
        // size: KB as checkFileSize counts them, 3000 allowed, 3001 refused
        assertEquals(3000, Attachment3.bytesToKb(3000L * 1024 + 1023));
        assertEquals(3001, Attachment3.bytesToKb(3001L * 1024));

        // pages: counted as checkPageCount counts them; 101 are refused
        File big = pdf("big.pdf", 101);
        PdfRendererFactory loader = new PdfRendererFactory(new FileInputStream(big), 1.0, null);
        assertEquals(101, loader.getPdfWrapper().getPageable().getNumberOfPages());

        // a password-protected PDF has no pages to count and is reported as protected
        File locked = new File(tmp.getRoot(), "locked.pdf");
        PDDocument doc = new PDDocument();
        try {
            doc.addPage(new PDPage());
            doc.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            doc.save(locked);
        } finally {
            doc.close();
        }
        PdfRendererFactory protectedLoader = new PdfRendererFactory(new FileInputStream(locked), 1.0, null);
        assertNull(protectedLoader.getPdfWrapper());
        assertTrue(protectedLoader.isPasswordProtected());
    }
}
