/*
 * Stand-in for the e-filing hub (the tax office's HTTPS receiving server, not reachable here), as the
 * generic hub transfer (DocumentController, ConnectionTestThread, TransferThread, DataPart) talks to
 * it: POST <hub>/ping; POST <hub>/PostRequest answered by <ready-to-receive> (post URL, the hub's RSA
 * public key, the number of attachments); then, on the post URL, per part a request answered by
 * <next-part> and the encrypted part answered by <data-transfer-confirmation>; errors as
 * <error code="" unrecoverable="">.
 * It listens on loopback only, over HTTPS with a self-signed certificate made at start with the
 * JDK's keytool. The program trusts it through javax.net.ssl.trustStore (read by the trust managers
 * the transfer uses): start the program with the options that main() prints. The program finds the
 * hub through the server discovery of the vendor stand-in (VendorServer's hubUrl argument) or
 * through BASE_URL_FOR_TEST of the dev settings.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Receives declarations and their attachments over HTTPS, decrypts and keeps them, and numbers the
 * receipts.
 */
public final class EfilingHub {

    static final String POST_REQUEST_NS = "http://www.drtax.ch/efiling/schemas/post_request_01.xsd";
    static final String PART_REQUEST_NS = "http://www.drtax.ch/efiling/schemas/part_request_01.xsd";
    static final String ATTACHMENT_NS = "http://www.drtax.ch/efiling/schemas/AttachmentType_01.xsd";
    static final String PART_RESPONSE_NS = "http://www.drtax.ch/efiling/schemas/part_response_01.xsd";
    static final String POST_RESPONSE_NS = "http://www.drtax.ch/efiling/schemas/post_response_01.xsd";
    static final String PART_MAGIC = "EFP1";

    private static final String BASE_PATH = "/hub";
    private static final String STORE_PASSWORD = "standin";

    private final HttpsServer server;
    private final KeyPair keyPair;
    private final File storeDir;
    private final File trustStore;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private int receiptCounter = 0;

    /** One transfer: the parts the request announced and those received. */
    private static final class Session {
        final String declarationId;
        final int declarationSize;
        final List<Element> attachments;
        final List<Integer> attachmentSizes;
        final File folder;
        int received = 0;
        boolean declarationReceived = false;
        String asked = null; // attachment id, "" for the declaration, null when nothing is asked

        Session(String declarationId, int declarationSize, List<Element> attachments, List<Integer> sizes, File folder) {
            this.declarationId = declarationId;
            this.declarationSize = declarationSize;
            this.attachments = attachments;
            this.attachmentSizes = sizes;
            this.folder = folder;
        }
    }

    /**
     * @param port     the loopback port, 0 for any free one
     * @param storeDir the folder the received parts are kept in (one folder per transfer)
     * @param workDir  the folder for the generated key store and trust store
     */
    public EfilingHub(int port, File storeDir, File workDir) throws IOException, GeneralSecurityException,
            InterruptedException {
        this.storeDir = storeDir;
        storeDir.mkdirs();
        // the receipts go on from those of former runs
        File[] transfers = storeDir.listFiles();
        for (int i = 0; transfers != null && i < transfers.length; i++) {
            if (new File(transfers[i], "receipt.txt").isFile()) {
                receiptCounter++;
            }
        }
        workDir.mkdirs();
        File keyStore = new File(workDir, "efiling-hub.p12");
        trustStore = new File(workDir, "efiling-hub-trust.p12");
        File certificate = new File(workDir, "efiling-hub.cer");
        keyStore.delete();
        trustStore.delete();
        certificate.delete();
        keytool("-genkeypair", "-alias", "hub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost, OU=e-filing hub stand-in", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD);
        keytool("-exportcert", "-alias", "hub", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD,
                "-file", certificate.getPath());
        keytool("-importcert", "-noprompt", "-alias", "hub", "-file", certificate.getPath(), "-storetype",
                "PKCS12", "-keystore", trustStore.getPath(), "-storepass", STORE_PASSWORD);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // the key the parts are encrypted with
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Exception e) {
                    sendError(exchange, 500, 99, true, "Hub failure: " + e);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (int i = 0; i < args.length; i++) {
            command.add(args[i]);
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output, "UTF-8"));
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** @return the hub's address, as the discovery names it */
    public String getUrl() {
        return "https://localhost:" + getPort() + BASE_PATH;
    }

    /** @return the trust store holding the hub's certificate (PKCS12, password "standin") */
    public File getTrustStore() {
        return trustStore;
    }

    private void dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendError(exchange, 405, 1, true, "Only POST is accepted");
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (path.equals(BASE_PATH + "/ping")) {
            sendText(exchange, 200, "text/plain", "pong");
        } else if (path.equals(BASE_PATH + "/PostRequest")) {
            answerPostRequest(exchange, body);
        } else if (path.startsWith(BASE_PATH + "/post/")) {
            Session session;
            synchronized (sessions) {
                session = sessions.get(path.substring((BASE_PATH + "/post/").length()));
            }
            if (session == null) {
                sendError(exchange, 404, 3, true, "Unknown transfer");
            } else if (startsWith(body, PART_MAGIC)) {
                synchronized (session) {
                    receivePart(exchange, session, body);
                }
            } else {
                synchronized (session) {
                    answerPartRequest(exchange, session, body);
                }
            }
        } else {
            sendError(exchange, 404, 1, true, "Not found: " + path);
        }
    }

    /** Opens a transfer: checks the announced attachments and names the post URL and the key. */
    private void answerPostRequest(HttpExchange exchange, byte[] body) throws Exception {
        Document request = parse(body);
        Element root = request.getDocumentElement();
        if (!"post-request".equals(root.getLocalName()) || !POST_REQUEST_NS.equals(root.getNamespaceURI())) {
            sendError(exchange, 200, 2, true, "Invalid post request");
            return;
        }
        String declarationId = text(root, POST_REQUEST_NS, "declaration-id");
        int announced = Integer.parseInt(text(root, POST_REQUEST_NS, "attachments-count").trim());
        int declarationSize = Integer.parseInt(text(root, POST_REQUEST_NS, "declaration-size").trim());
        NodeList list = root.getElementsByTagNameNS(ATTACHMENT_NS, "attachment");
        List<Element> attachments = new ArrayList<Element>();
        List<Integer> sizes = new ArrayList<Integer>();
        for (int i = 0; i < list.getLength(); i++) {
            Element attachment = (Element) list.item(i);
            attachments.add(attachment);
            sizes.add(Integer.valueOf(attachment.getAttribute("size")));
        }
        if (declarationId.trim().length() == 0) {
            sendError(exchange, 200, 4, true, "The declaration has no id");
            return;
        }
        if (attachments.size() != announced) {
            sendError(exchange, 200, 5, true, "The request announces " + announced + " attachments but lists "
                    + attachments.size());
            return;
        }
        String id = UUID.randomUUID().toString();
        File folder = new File(storeDir, id);
        folder.mkdirs();
        synchronized (sessions) {
            sessions.put(id, new Session(declarationId, declarationSize, attachments, sizes, folder));
        }
        writeFile(new File(folder, "post-request.xml"), body);

        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        String answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ready-to-receive xmlns=\"" + POST_RESPONSE_NS + "\">\n"
                + "  <post-url>" + getUrl() + "/post/" + id + "</post-url>\n"
                + "  <RSAKeyValue>\n"
                + "    <Modulus>" + base64(key.getModulus()) + "</Modulus>\n"
                + "    <Exponent>" + base64(key.getPublicExponent()) + "</Exponent>\n"
                + "  </RSAKeyValue>\n"
                + "  <attachments-count>" + attachments.size() + "</attachments-count>\n"
                + "</ready-to-receive>\n";
        sendText(exchange, 200, "text/xml; charset=UTF-8", answer);
    }

    /** Names the next part: the attachments in the announced order, then the declaration. */
    private void answerPartRequest(HttpExchange exchange, Session session, byte[] body) throws Exception {
        Element root = parse(body).getDocumentElement();
        if (!"part-request".equals(root.getLocalName()) || !PART_REQUEST_NS.equals(root.getNamespaceURI())) {
            sendError(exchange, 200, 2, true, "Invalid part request");
            return;
        }
        if (!session.declarationId.equals(text(root, PART_REQUEST_NS, "declaration-id"))) {
            sendError(exchange, 200, 6, true, "The part request names another declaration");
            return;
        }
        if (session.declarationReceived) {
            sendError(exchange, 200, 7, true, "All parts of the declaration were received");
            return;
        }
        StringBuffer answer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        answer.append("<next-part xmlns=\"").append(PART_RESPONSE_NS).append("\" xmlns:att=\"")
                .append(ATTACHMENT_NS).append("\">\n");
        if (session.received < session.attachments.size()) {
            Element attachment = session.attachments.get(session.received);
            session.asked = attachment.getAttribute("attachment-id");
            answer.append("  <attachment attachment-id=\"").append(escape(session.asked)).append("\">");
            Element fullName = firstChild(attachment, ATTACHMENT_NS, "full-name");
            appendName(answer, fullName, "full-name");
            answer.append("</attachment>\n");
        } else {
            session.asked = "";
            answer.append("  <declaration declaration-id=\"").append(escape(session.declarationId)).append("\"/>\n");
        }
        answer.append("</next-part>\n");
        sendText(exchange, 200, "text/xml; charset=UTF-8", answer.toString());
    }

    private static void appendName(StringBuffer buffer, Element name, String tag) {
        if (name == null) {
            return;
        }
        buffer.append("<att:").append(tag).append(" name=\"").append(escape(name.getAttribute("name")))
                .append("\">");
        appendName(buffer, firstChild(name, ATTACHMENT_NS, "sub-name"), "sub-name");
        buffer.append("</att:").append(tag).append(">");
    }

    /** Decrypts the part that was asked for, checks and keeps it, and confirms it. */
    private void receivePart(HttpExchange exchange, Session session, byte[] body) throws Exception {
        if (session.asked == null) {
            sendError(exchange, 200, 8, false, "No part was asked for");
            return;
        }
        byte[] content;
        try {
            content = decrypt(body);
        } catch (GeneralSecurityException e) {
            sendError(exchange, 200, 9, false, "The part cannot be decrypted: " + e.getMessage());
            return;
        }
        String receipt = "";
        String timestamp = "";
        if (session.asked.length() > 0) {
            int expected = session.attachmentSizes.get(session.received).intValue();
            if (content.length != expected) {
                sendError(exchange, 200, 10, false, "The attachment " + session.asked + " has " + content.length
                        + " bytes, " + expected + " were announced");
                return;
            }
            writeFile(new File(session.folder, "attachment-" + (session.received + 1)), content);
            session.received++;
        } else {
            if (content.length != session.declarationSize) {
                sendError(exchange, 200, 10, false, "The declaration has " + content.length + " bytes, "
                        + session.declarationSize + " were announced");
                return;
            }
            try {
                parse(content);
            } catch (Exception e) {
                sendError(exchange, 200, 11, true, "The declaration is not well-formed XML: " + e.getMessage());
                return;
            }
            writeFile(new File(session.folder, "declaration.xml"), content);
            session.declarationReceived = true;
            synchronized (this) {
                receiptCounter++;
                receipt = "NE-2010-" + String.format("%06d", Integer.valueOf(receiptCounter));
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            timestamp = format.format(new Date());
            writeFile(new File(session.folder, "receipt.txt"), (receipt + "\n" + timestamp + "\n").getBytes("UTF-8"));
        }
        session.asked = null;
        String answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<data-transfer-confirmation xmlns=\"" + PART_RESPONSE_NS + "\">\n"
                + "  <receipt-number>" + receipt + "</receipt-number>\n"
                + "  <timestamp>" + timestamp + "</timestamp>\n"
                + "</data-transfer-confirmation>\n";
        sendText(exchange, 200, "text/xml; charset=UTF-8", answer);
    }

    /** "EFP1", int + RSA-encrypted AES key, int + IV, AES/CBC content. */
    private byte[] decrypt(byte[] body) throws IOException, GeneralSecurityException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        in.skipBytes(PART_MAGIC.length());
        byte[] wrappedKey = new byte[in.readInt()];
        in.readFully(wrappedKey);
        byte[] iv = new byte[in.readInt()];
        in.readFully(iv);
        byte[] encrypted = readAll(in);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] key = rsa.doFinal(wrappedKey);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(encrypted);
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(null);
        return builder.parse(new ByteArrayInputStream(xml));
    }

    private static String text(Element root, String ns, String name) {
        Element child = firstChild(root, ns, name);
        return child != null ? child.getTextContent() : "";
    }

    private static Element firstChild(Element parent, String ns, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String base64(BigInteger value) {
        // an XML Signature CryptoBinary: the unsigned big-endian bytes, without the sign byte
        byte[] bytes = value.toByteArray();
        int start = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(bytes, start, bytes.length));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean startsWith(byte[] body, String magic) {
        if (body.length < magic.length()) {
            return false;
        }
        for (int i = 0; i < magic.length(); i++) {
            if (body[i] != magic.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void writeFile(File file, byte[] content) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    private static void sendError(HttpExchange exchange, int status, int code, boolean unrecoverable, String message)
            throws IOException {
        sendText(exchange, status, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<error code=\"" + code + "\" unrecoverable=\"" + unrecoverable + "\">" + escape(message)
                + "</error>\n");
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /**
     * Runs the hub: EfilingHub port storeDir [workDir]
     */
    public static void main(String[] args) throws Exception {
        File storeDir = new File(args.length > 1 ? args[1] : "efiling-hub");
        File workDir = new File(args.length > 2 ? args[2] : storeDir.getPath());
        EfilingHub hub = new EfilingHub(Integer.parseInt(args[0]), storeDir, workDir);
        hub.start();
        System.out.println("e-filing hub stand-in on " + hub.getUrl());
        System.out.println("start the program with -Djavax.net.ssl.trustStore=" + hub.getTrustStore().getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        System.out.println("and name the hub to the vendor stand-in: VendorServer <port> <version> <dir> " + hub.getUrl());
    }
}
