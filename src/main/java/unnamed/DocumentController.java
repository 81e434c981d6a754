package unnamed;

import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The context of an e-filing transfer to the hub: the declaration (a
 * {@link Layout}), the hub's address, the proxy settings, the state the
 * transfer threads report (status message, connection test result, step,
 * the hub's post URL and public key) and the requests sent to the hub.
 * Created by {@link ModelFactory2#createRenderer(Layout)}.
 */
public class DocumentController implements FormsContext, AlternateTrustContext {

    private static final Logger LOGGER = Logger.getLogger(DocumentController.class.getName());

    static final String POST_REQUEST_NS = "http://www.drtax.ch/efiling/schemas/post_request_01.xsd";

    static final String PART_REQUEST_NS = "http://www.drtax.ch/efiling/schemas/part_request_01.xsd";

    static final String ATTACHMENT_NS = "http://www.drtax.ch/efiling/schemas/AttachmentType_01.xsd";

    /** Magic at the start of an encrypted part. */
    static final String PART_MAGIC = "EFP1";

    /**
     * The request that opens a transfer: {0} declaration id, {1} description,
     * {2} number of attachments, {3} size of the declaration, {4} content type,
     * {5} the attachments.
     */
    private static final String POST_REQUEST_PATTERN =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<post-request xmlns=\"" + POST_REQUEST_NS + "\" xmlns:att=\"" + ATTACHMENT_NS + "\">\n"
            + "  <declaration-id>{0}</declaration-id>\n"
            + "  <description>{1}</description>\n"
            + "  <attachments-count>{2}</attachments-count>\n"
            + "  <declaration-size>{3}</declaration-size>\n"
            + "  <content-type>{4}</content-type>\n"
            + "{5}"
            + "</post-request>\n";

    private final Layout layout;

    private final Locale locale;

    private URL serverUrl;

    private FieldSpec proxySettings;

    private Logger logger = LOGGER;

    private String status;

    private Boolean connectionOk;

    private int step;

    private int partsSent;

    RSAPublicKey publicKey;

    String postUrl;

    /**
     * @param layout the declaration to transfer
     * @param locale the locale of the texts sent, the default one when null
     * @throws MalformedURLException when the test URL of the dev settings is invalid
     */
    public DocumentController(Layout layout, Locale locale) throws MalformedURLException {
        this.layout = layout;
        this.locale = locale != null ? locale : Locale.getDefault();
        String testUrl = AppConfig.getInstance().getTestUrl();
        if (StringUtils.isNotBlank(testUrl)) {
            serverUrl = new URL(testUrl.trim());
        }
    }

    /**
     * @return the result of the last connection test, null before the first one
     */
    public Boolean isEnabled() {
        return connectionOk;
    }

    /**
     * Sets the address of the hub.
     */
    public void setName(String url) throws MalformedURLException, NestedException {
        if (StringUtils.isBlank(url)) {
            throw new NestedException("Server URL is empty");
        }
        serverUrl = new URL(url.trim());
    }

    /**
     * @return the address of the hub, null while unknown
     */
    public URL getUrl() {
        return serverUrl;
    }

    /**
     * Tests the connection to the hub (POST &lt;hub&gt;/ping) in a thread; the
     * listener hears "connectionTest" when it is done.
     *
     * @return true when the test was started
     */
    public boolean addActionListener(ActionListener listener) {
        connectionOk = null;
        new ConnectionTestThread(this, listener, new ListenerAdapter(this)).start();
        return true;
    }

    /**
     * @return the last status (error) message
     */
    public String getText() {
        return status;
    }

    public void setLogger(Logger log) {
        logger = log != null ? log : LOGGER;
        layout.setLogger(log);
    }

    /**
     * Starts the transfer of the declaration and its attachments in a thread.
     *
     * @param progress hears the progress and the result
     * @return true when the transfer was started
     */
    public boolean bindItem(ValueSetter progress) {
        if (serverUrl == null) {
            setStatus("Server URL is null");
            return false;
        }
        publicKey = null;
        postUrl = null;
        partsSent = 0;
        step = 0;
        new TransferThread(this, progress, new TransferListener(this)).start();
        return true;
    }

    /**
     * Sets the proxy settings the connections use.
     */
    public void setModel(FieldSpec settings) {
        proxySettings = settings;
    }

    public FieldSpec getModel() {
        return proxySettings;
    }

    /**
     * Asks the server directory for the hub of the location and destination
     * in a thread; the listener hears "discoverServerUrl" when it is done.
     *
     * @return true when the discovery was started
     */
    public boolean registerActionListener(ActionListener listener, String location, String destinationId) {
        new ServerDiscoveryThread(this, listener, location, destinationId, new ServerUrlListener(this)).start();
        return true;
    }

    /**
     * Keeps the result of a connection test.
     */
    static void applyFlag(DocumentController context, boolean ok) {
        context.connectionOk = Boolean.valueOf(ok);
    }

    /**
     * Keeps a status (error) message of a transfer thread.
     */
    void setStatus(String message) {
        status = message;
        if (message != null) {
            logger.info("e-filing (step " + step + "): " + message);
        }
    }

    /**
     * Keeps the step the transfer reached (2 negotiation, 3 next part,
     * 4 attachment, 5 declaration, 6 complete).
     */
    void onProgress(int value) {
        step = value;
        logger.fine("e-filing transfer step " + value);
    }

    /**
     * @return the URL the parts are posted to, as the hub named it
     */
    String getPostUrl() {
        return postUrl;
    }

    /**
     * @return the format of the request that opens a transfer
     */
    MessageFormat getRequestFormatter() {
        return new MessageFormat(POST_REQUEST_PATTERN, Locale.ROOT);
    }

    /**
     * @return the values of the request that opens a transfer
     */
    Object[] getRequestData() {
        Attachment source = layout.getSource();
        BarcodeElement[] items = layout.getItems();
        StringBuffer attachments = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            attachments.append("  <att:attachment attachment-id=\"").append(escape(items[i].getName()))
                    .append("\" flags=\"").append(items[i].getFlags())
                    .append("\" size=\"").append(items[i].getSource().getLength()).append("\">");
            appendFullName(attachments, items[i].getFullName());
            attachments.append("</att:attachment>\n");
        }
        return new Object[]{escape(layout.getId()), escape(layout.getLabel(locale)),
            String.valueOf(items.length), String.valueOf(getDeclarationLength()),
            escape(source.getContentType()), attachments.toString()};
    }

    private static void appendFullName(StringBuffer buffer, NamedNode name) {
        if (name == null) {
            return;
        }
        buffer.append("<att:full-name name=\"").append(escape(name.getName())).append("\">");
        int depth = 0;
        for (NamedNode sub = name.getNext(); sub != null; sub = sub.getNext()) {
            buffer.append("<att:sub-name name=\"").append(escape(sub.getName())).append("\">");
            depth++;
        }
        for (int i = 0; i < depth; i++) {
            buffer.append("</att:sub-name>");
        }
        buffer.append("</att:full-name>");
    }

    /**
     * @return the request for the next part the hub wants
     */
    String getRequestXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<part-request xmlns=\"" + PART_REQUEST_NS + "\">\n"
                + "  <declaration-id>" + escape(layout.getId()) + "</declaration-id>\n"
                + "  <parts-sent>" + partsSent + "</parts-sent>\n"
                + "</part-request>\n";
    }

    /**
     * @return true when the dev settings allow untrusted certificates
     */
    public boolean isAlternateTrust() {
        return AppConfig.getInstance().isAllowUntrustedCerts();
    }

    void log(Level level, String message, Throwable thrown) {
        logger.log(level, message, thrown);
    }

    /**
     * Writes the part the hub asked for, encrypted for the hub, to a temporary
     * file: "EFP1", the length and bytes of the AES key encrypted with the
     * hub's RSA key, the length and bytes of the IV, then the part encrypted
     * with AES/CBC.
     *
     * @param part     the part the hub asked for
     * @param progress hears the progress between from and until
     * @return the file to post; the caller deletes it
     */
    File saveDataPart(DataPart part, ValueSetter progress, double from, double until)
            throws IOException, GeneralSecurityException, RenderException, InterruptedException {
        if (publicKey == null) {
            throw new RenderException("No public key received from the EFiling Hub");
        }
        InputStream in;
        int length;
        if (part.isAttachment()) {
            BarcodeElement item = findItem(part.getAttachmentId());
            if (item == null) {
                throw new RenderException("Unknown attachment requested: " + part.getAttachmentId());
            }
            in = item.getSource().openStream();
            length = item.getSource().getLength();
        } else {
            StreamSource content = getDeclarationContent();
            if (content != null) {
                in = content.openStream();
                length = content.getLength();
            } else {
                in = layout.getSource().openStream2();
                length = layout.getSource().getLength2();
            }
        }

        // read the part, first half of the progress
        ByteArrayOutputStream plain = new ByteArrayOutputStream(Math.max(length, 0));
        try {
            byte[] buffer = new byte[8192];
            int read = in.read(buffer);
            while (read > 0) {
                plain.write(buffer, 0, read);
                if (length > 0 && progress.isValidAmount(from + (until - from) / 2 * plain.size() / length)) {
                    throw new InterruptedException("Cancelled on user request");
                }
                read = in.read(buffer);
            }
        } finally {
            in.close();
        }

        // encrypt it for the hub
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128, new SecureRandom());
        SecretKey key = generator.generateKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] wrappedKey = rsa.doFinal(key.getEncoded());
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = aes.doFinal(plain.toByteArray());

        File file = File.createTempFile("efiling", ".part");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeBytes(PART_MAGIC);
            out.writeInt(wrappedKey.length);
            out.write(wrappedKey);
            out.writeInt(iv.length);
            out.write(iv);
            out.write(encrypted);
        } finally {
            out.close();
        }
        partsSent++;
        if (progress.isValidAmount(until)) {
            file.delete();
            throw new InterruptedException("Cancelled on user request");
        }
        return file;
    }

    private BarcodeElement findItem(String id) {
        BarcodeElement[] items = layout.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getName().equals(id)) {
                return items[i];
            }
        }
        return null;
    }

    private StreamSource getDeclarationContent() {
        if (layout instanceof LayoutImpl) {
            return ((LayoutImpl) layout).getContent();
        }
        return null;
    }

    private int getDeclarationLength() {
        StreamSource content = getDeclarationContent();
        return content != null ? content.getLength() : layout.getSource().getLength2();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    buffer.append("&lt;");
                    break;
                case '>':
                    buffer.append("&gt;");
                    break;
                case '&':
                    buffer.append("&amp;");
                    break;
                case '"':
                    buffer.append("&quot;");
                    break;
                default:
                    buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
