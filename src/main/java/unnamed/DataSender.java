package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

/**
 * Sends a declaration and its attachments to the e-filing hub: builds the
 * transfer objects from the tax data (its e-filing data view and its
 * attachments), finds the hub, tests the connection, checks the declaration
 * and starts the transfer.
 */
final class DataSender implements ActionListener {

    private static final Logger LOGGER = Logger.getLogger(DataSender.class.getName());

    private final Layout layout;

    private final FormsContext context;

    private String lastError;

    private boolean answered;

    /**
     * @param taxData the declaration to send
     * @throws RenderException when the declaration offers no e-filing data or
     *                         an attachment cannot be read
     */
    DataSender(AbstractTaxData taxData) throws RenderException {
        DescriptorBuilder view = taxData.getDataView();
        if (view == null) {
            throw new RenderException("The declaration offers no e-filing data");
        }
        String xml = view.toXml();
        int size;
        try {
            size = xml.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new RenderException(e);
        }
        Attachment source = ModelFactory2.createSymbolDefinition(taxData.getDescription(), "text/xml", size,
                taxData.getTaxId(), xml, null);
        layout = ModelFactory2.createLayout(source);

        AttachmentList attachments = taxData.getAttributeStore();
        for (int i = 0; attachments != null && i < attachments.size(); i++) {
            Attachment3 attachment = attachments.get(i);
            layout.addItem(ModelFactory2.createBarcodeElement(attachment.getId(), flagsOf(attachment),
                    ModelFactory2.createLocator(attachment.getDisplayName()),
                    new BarcodeOptions(readContent(attachment))));
        }

        context = ModelFactory2.createRenderer(layout);
        context.setModel(AppConfig.getInstance().getModuleCache());
    }

    /**
     * @return the flags of the attachment (bits 1, 2 and 4)
     */
    private static int flagsOf(Attachment3 attachment) {
        int flags = 0;
        for (int bit = 1; bit <= 4; bit <<= 1) {
            if (attachment.hasFlag((byte) bit)) {
                flags |= bit;
            }
        }
        return flags;
    }

    private static byte[] readContent(Attachment3 attachment) throws RenderException {
        Attachment2 content = attachment.getContent();
        if (content == null) {
            content = AppController.getInstance().getAttachmentContents(attachment.getId());
        }
        if (content == null) {
            throw new RenderException("The content of the attachment " + attachment.getDisplayName()
                    + " is not available");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(content.getSize());
        InputStream in = content.getStream();
        try {
            byte[] buffer = new byte[8192];
            int read = in.read(buffer);
            while (read > 0) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            in.close();
        } catch (IOException e) {
            throw new RenderException("The attachment " + attachment.getDisplayName() + " cannot be read", e);
        }
        return out.toByteArray();
    }

    /**
     * Finds the hub (unless the dev settings name one) and tests the
     * connection to it. Waits for both.
     *
     * @return true when the hub answered
     */
    boolean testConnection() {
        lastError = null;
        if (context.getUrl() == null) {
            answered = false;
            context.registerActionListener(this, AppConfig.getInstance().getModuleCode(),
                    String.valueOf(AppConfig.getInstance().getTaxYear()));
            waitForAnswer();
            if (context.getUrl() == null) {
                lastError = context.getText() != null ? context.getText() : "No e-filing hub found";
                return false;
            }
        }
        answered = false;
        context.addActionListener(this);
        waitForAnswer();
        boolean ok = Boolean.TRUE.equals(context.isEnabled());
        if (!ok) {
            lastError = context.getText() != null ? context.getText() : "The e-filing hub does not answer";
        }
        LOGGER.info("e-filing hub " + context.getUrl() + (ok ? " answers" : " does not answer: " + lastError));
        return ok;
    }

    /**
     * Checks the declaration's data before it is sent.
     *
     * @return true when the declaration is valid
     */
    boolean checkDeclaration() {
        lastError = null;
        if (!layout.isValid()) {
            lastError = "The e-filing data of the declaration is not valid";
            return false;
        }
        return true;
    }

    /**
     * Starts the transfer; the listener hears its progress and result.
     *
     * @return true when the transfer was started
     */
    boolean start(TransferProgressListener progress) {
        lastError = null;
        boolean started = context.bindItem(progress);
        if (!started) {
            lastError = context.getText();
        }
        return started;
    }

    String getLastError() {
        return lastError;
    }

    /**
     * A discovery or connection test is done.
     */
    public synchronized void actionPerformed(ActionEvent e) {
        answered = true;
        notifyAll();
    }

    private synchronized void waitForAnswer() {
        while (!answered) {
            try {
                wait();
            } catch (InterruptedException e) {
                lastError = "Interrupted";
                return;
            }
        }
    }
}
