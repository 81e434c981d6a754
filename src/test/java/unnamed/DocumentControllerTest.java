package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.EfilingHub;

/**
 * Generic hub transfer and connection test: the transfer context DataSender
 * builds (ModelFactory2) tests the connection to the hub and sends the declaration with its
 * attachment, encrypted with the hub's key, and gets the hub's receipt.
 */
public class DocumentControllerTest {

    /**
     * Not a Rule: the hub lives for the whole class, so the folder is created and deleted by hand.
     */
    private static final TemporaryFolder tmp = new TemporaryFolder();

    private static EfilingHub hub;

    private static File store;

    @BeforeClass
    public static void startHub() throws Exception {
        tmp.create();
        // Set before AppConfig is created, so the program's data goes under the temporary folder.
        System.setProperty("custom.data.root", tmp.newFolder("root").getPath());
        AppConfig.create("10.2.31", true, (byte) 13, 1, 2010, 1);
        store = tmp.newFolder("hub");
        hub = new EfilingHub(0, store, tmp.newFolder("keys"));
        hub.start();
        // the program trusts the hub through the trust store its certificate is in
        System.setProperty("javax.net.ssl.trustStore", hub.getTrustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopHub() {
        hub.stop();
        // Cleared so that later test classes in the same JVM do not use the hub's trust store.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("custom.data.root");
        tmp.delete();
    }

    @Test(timeout = 60000)
    public void connectionTestReportsSuccessAndFailure() throws Exception {
        FormsContext context = ModelFactory2.createRenderer(ModelFactory2.createLayout(null));
        context.setName(hub.getUrl());
        // Waits for the action event that ends the connection test; the result is read from the
        // context.
        runConnectionTest(context);
        // The test's outcome is isEnabled; on failure getText holds the message.
        assertEquals(Boolean.TRUE, context.isEnabled());

        // the hub answers 404 with its error text
        context.setName(hub.getUrl() + "/none");
        runConnectionTest(context);
        assertEquals(Boolean.FALSE, context.isEnabled());
        assertTrue(context.getText(), context.getText().contains("Not found"));

        // nobody listens
        context.setName("https://localhost:" + freePort() + "/hub");
        runConnectionTest(context);
        assertEquals(Boolean.FALSE, context.isEnabled());
        assertNotNull(context.getText());
    }

    @Test(timeout = 60000)
    public void declarationAndAttachmentAreSentAndTheReceiptComesBack() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<declaration><nom>Müller</nom></declaration>\n";
        byte[] pdf = "%PDF-1.4 justificatif".getBytes("ISO-8859-1");
        // as DataSender builds it from the declaration's e-filing view and its attachments
        Attachment source = ModelFactory2.createSymbolDefinition("Déclaration 2010", "text/xml",
                xml.getBytes("UTF-8").length, "NE-2010-4711", xml, null);
        Layout layout = ModelFactory2.createLayout(source);
        layout.addItem(ModelFactory2.createBarcodeElement("att-1", 1,
                ModelFactory2.createLocator("Justificatifs/salaire.pdf"), new BarcodeOptions(pdf)));
        FormsContext context = ModelFactory2.createRenderer(layout);
        context.setName(hub.getUrl());

        Progress progress = new Progress();
        assertTrue(context.bindItem(progress));
        assertTrue("transfer finished", progress.done.await(30, TimeUnit.SECONDS));
        // The context's text is the failure message if no receipt came.
        assertEquals(context.getText(), "NE-2010-000001", progress.receipt);
        assertNotNull(progress.timestamp);

        // The hub keeps one folder per transfer; only this test sends, so there is exactly one.
        File[] transfers = store.listFiles();
        assertEquals(1, transfers.length);
        assertArrayEquals(xml.getBytes("UTF-8"), read(new File(transfers[0], "declaration.xml")));
        assertArrayEquals(pdf, read(new File(transfers[0], "attachment-1")));
    }

    private static void runConnectionTest(FormsContext context) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        context.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    private static int freePort() throws IOException {
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    private static byte[] read(File file) throws IOException {
        // The files here are small, so the int cast keeps their whole length.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < bytes.length) {
                // read may return fewer bytes than asked for, so it is repeated until the array is
                // full.
                offset += in.read(bytes, offset, bytes.length - offset);
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    /** The progress the transfer dialog shows; keeps the receipt. */
    private static final class Progress implements ValueSetter {
        /**
         * Counted down once, when the receipt arrives.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile: written by the transfer thread, read by the test thread.
         */
        volatile String receipt;
        volatile Date timestamp;

        public void setDate(String receipt, Date timestamp) {
            this.receipt = receipt;
            this.timestamp = timestamp;
            done.countDown();
        }

        public void setText(int min, String text) {
        }

        public void setCount(int count) {
        }

        /**
         * The remaining callbacks are not checked by this test.
         */
        public boolean isValidAmount(double value) {
            return false;
        }

        public boolean trySetText(int field, String text) {
            return true;
        }

        public boolean setFlag(String viewLabel, boolean enabled) {
            return true;
        }
    }
}
