package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.external.pdf.PdfRendererFactory;
import com.jgoodies.swing.util.ActionLabel;

/**
 * Attachments: a PDF and an image are added to the open declaration through
 * AttachmentsManager.insertFiles (the add path below the file chooser), listed with their page
 * counts, kept in the data file after save and reopen, exported for viewing and removed; then the
 * limits insertFiles checks (at most 3000 KB, at most 100 pages, no password), at the level below
 * the error dialogs they show. The tool bar's attachments button shows the list below the editor,
 * where the first file is added through the file chooser, and hides it again.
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
            // metadata in UTF-8, as PDF files carry it (bytes that are not one character each)
            PDMetadata metadata = new PDMetadata(doc);
            // The metadata holds a non-ASCII character written as UTF-8, so a byte is not one
            // character.
            metadata.importXMPMetadata("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">Reçu</x:xmpmeta>".getBytes("UTF-8"));
            doc.getDocumentCatalog().setMetadata(metadata);
            doc.save(file);
        } finally {
            doc.close();
        }
        return file;
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The file is read whole into one array. read may return fewer bytes than asked for,
            // so the loop goes on until the array is full.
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
        // This reads the declaration again from storage, so the checks see what was saved and not
        // the objects in memory.
        return storage.getDataAt(storage.getIndex());
    }

    @Test(timeout = 180000)
    public void attachmentsAddedListedKeptViewedAndRemoved() throws Exception {
        AbstractTaxData document = OpenDeclaration.get();
        File pdf = pdf("receipt.pdf", 2);
        File png = new File(tmp.getRoot(), "scan.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);

        AttachmentsManager manager = AttachmentsManager.getInstance();
        // The declaration is shared between tests, so counts are relative to the attachments
        // already there.
        int before = manager.getCount();
        manager.insertFiles(new File[] {pdf, png}, "", "", "", "", "");

        assertEquals(before + 2, manager.getCount());
        Attachment3 added = manager.getAttachments().get(before);
        assertEquals("receipt.pdf", added.getLocation());
        // getVersion holds the page count: 2 for the PDF.
        assertEquals("pages of the PDF", 2, added.getVersion());
        assertEquals("the image becomes one PDF page", 1, manager.getAttachments().get(before + 1).getVersion());

        // The save must succeed before reopened() can show the attachments in the data file.
        assertTrue(AppController.getInstance().saveDocument());
        AttachmentList stored = reopened().getAttributeStore();
        assertEquals(before + 2, stored.size());
        assertNotNull(stored.get(added.getId()));

        // attachmentView: the contents exported to a temporary file for the viewer
        Attachment2 content = AppController.getInstance().getAttachmentContents(added.getId());
        assertNotNull(content);
        File view = tmp.newFile("view.pdf");
        assertTrue(content.exportTo(view.getPath()));
        // The exported file must equal the added PDF byte for byte.
        assertArrayEquals(read(pdf), read(view));

        // attachmentDelete, once confirmed
        AppController.getInstance().openAttachmentFile(added.getId());
        assertEquals(before + 1, manager.getCount());
        assertTrue(AppController.getInstance().saveDocument());
        assertNull(reopened().getAttributeStore().get(added.getId()));
        assertNull(AppController.getInstance().getAttachmentContents(added.getId()));
    }

    /** Runs the attachments button as the tool bar runs it; the pane below the editor is laid out in turns. */
    private static void pressAttachmentsButton() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ActionRegistry.get("attachments").actionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "attachments"));
            }
        });
        // The pane is laid out over several event-queue turns. Five rounds of a 100 ms pause
        // followed by an empty invokeAndWait let those turns run before the checks.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    private static JFileChooser showingFileChooser() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i].isShowing() && DialogAnswers.find(windows[i], JFileChooser.class) != null) {
                return (JFileChooser) DialogAnswers.find(windows[i], JFileChooser.class);
            }
        }
        return null;
    }

    @Test(timeout = 180000)
    public void buttonShowsTheListWhereTheFirstFileIsAddedAndHidesIt() throws Exception {
        OpenDeclaration.get();
        AttachmentsManager manager = AttachmentsManager.getInstance();
        // The list is emptied first, so "Joindre un document..." appears above an empty list and
        // the added file is at index 0.
        while (manager.getCount() > 0) {
            AppController.getInstance().openAttachmentFile(manager.getAttachments().get(0).getId());
        }
        // a form of the Formulaires tab shown, whose page fits the narrower editor once the pane opens
        FormLayerPaneTest.openFromFormsTree("PD");
        pressAttachmentsButton();
        assertTrue(manager.isShown());
        assertTrue("below the editor of the main window", manager.getComponent().isShowing()
            && SwingUtilities.isDescendingFrom(manager.getComponent(), Preferences2.getMainFrame()));

        // "Joindre un document..." above the empty list, a PDF chosen in the file chooser
        final ActionLabel add = (ActionLabel) DialogAnswers.find((Container) manager.getComponent(), ActionLabel.class);
        assertEquals(ActionRegistry.get("attachmentAdd").getValue(Action.NAME), add.getText());
        final File pdf = pdf("first.pdf", 1);
        // invokeLater is used, not invokeAndWait, because the click opens a modal file chooser.
        // Waiting for it here would block until the chooser closed, and the test closes it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                add.dispatchEvent(new MouseEvent(add, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    0, 2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // The chooser shows up asynchronously. Polling ends when it is found, or when the test
        // timeout is reached.
        while (showingFileChooser() == null) {
            Thread.sleep(50);
        }
        final JFileChooser chooser = showingFileChooser();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFiles(new File[] {pdf});
                chooser.approveSelection();
            }
        });
        // The file is inserted after the chooser closes, on the event thread, so the count is
        // polled.
        while (manager.getCount() == 0) {
            Thread.sleep(50);
        }
        assertEquals("first.pdf", manager.getAttachments().get(0).getLocation());

        pressAttachmentsButton();
        assertTrue("hidden again", !manager.isShown() && !manager.getComponent().isShowing());
        assertTrue("with the pane below the editor", !AppController.getInstance().isSteuerCheckerShown());
    }

    @Test(timeout = 60000)
    public void limitsCheckedOnInsert() throws Exception {
        // size: KB as checkFileSize counts them, 3000 allowed, 3001 refused
        assertEquals(3000, Attachment3.bytesToKb(3000L * 1024 + 1023));
        assertEquals(3001, Attachment3.bytesToKb(3001L * 1024));

        // pages: counted as checkPageCount counts them; 101 are refused
        File big = pdf("big.pdf", 101);
        PdfRendererFactory loader = new PdfRendererFactory(new FileInputStream(big), 1.0, null);
        // One page more than the allowed 100.
        assertEquals(101, loader.getPdfWrapper().getPageable().getNumberOfPages());

        // a password-protected PDF has no pages to count and is reported as protected
        File locked = new File(tmp.getRoot(), "locked.pdf");
        PDDocument doc = new PDDocument();
        try {
            doc.addPage(new PDPage());
            // The user password means the file cannot be opened without it, so there is no wrapper
            // to count pages in.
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
