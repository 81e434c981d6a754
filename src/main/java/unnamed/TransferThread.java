/*
 * Background daemon thread that uploads a document to a server over HTTPS in stages.
 * negotiateUpload posts the formatted request data and, on a ready-to-receive answer,
 * handleNegotiation publishes the post URL, the RSA public key and the part count. run then
 * alternates fetchNextPart and sendDataPart until a confirmation carries a receipt number or no
 * part comes back. The ValueSetter reports progress, signals cancellation and, through its return
 * values, decides whether each request's loop tries again; the EventSink receives messages and
 * events. Every request replaces HttpsURLConnection's process-wide default SSL socket factory,
 * which is state shared with every other HTTPS connection in the process.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public final class TransferThread extends Thread {

    /**
     * Compared with equals against the root element name of a parsed answer: a "next-part" root
     * holds the part to send, and a confirmation root ends a part upload.
     */
    private static final Object nextPartTag = "next-part";
    private static final Object confirmationTag = "data-transfer-confirmation";

    /**
     * Supplies the URLs, request bodies and model, saves each part to a file and receives log
     * entries.
     */
    private final DocumentController context;
    /**
     * Receives progress fractions and stage texts; a true result from isValidAmount is treated as
     * a cancel request, and the boolean results of trySetText and setFlag decide whether a request
     * is repeated.
     */
    private final ValueSetter progress;
    /**
     * Receives user messages, stage numbers, the post URL, the public key and the final completion
     * flag.
     */
    private final EventSink status;

    public TransferThread(final DocumentController context,
                          final ValueSetter progress,
                          final EventSink status) {
        super("TransferThread");

        setDaemon(true); // so that it won't stay on when the application closes

        this.context = context;
        this.progress = progress;
        this.status = status;
    }

    /**
     * Stops at the first stage that returns false or null, since each failure has already been
     * reported by the stage itself; cancellation and unexpected errors arrive as exceptions.
     */
    public void run() {

        // Stay null unless a confirmation with a non-blank receipt arrives; the finally block
        // reports them either way.
        String receipt = null;
        Date timestamp = null;

        // There is no busy indicator when the context has no model, so both setBusy calls are
        // skipped.
        BusyIndicator indicator = null;
        if (context.getModel() != null) {
            indicator = new BusyIndicator(context.getModel());
        }
        try {
            // May throw InterruptedException
            if (indicator != null) {
                indicator.setBusy(true);
            }

            boolean ok = negotiateUpload();
            if (ok) {
                // One iteration per part: fetch a part description, upload it, and stop once the
                // answer carries a receipt number.
                do {
                    DataPart dp = fetchNextPart();
                    if (dp != null)
                        ;
                    else
                        return;
                    NamedDate namedDate = sendDataPart(dp);
                    // A confirmation without a receipt returns a nameless NamedDate, so the loop
                    // asks for the next part.
                    if (namedDate.hasName()) {
                        receipt = namedDate.getName();
                        timestamp = namedDate.getDate();
                        break;
                    }
                } while (true);
            }
            return;
        } catch (InterruptedException x) {
            this.context.log(Level.SEVERE, "TransferThread has been interrupted", x);
            this.status.onMessage(x.getMessage());
        } catch (Throwable x) {
            this.context.log(Level.SEVERE, "Unexpected exception in TransferThread", x);
            this.status.onMessage(x.getMessage());
        } finally {
            // Runs on every exit path, including the early returns, so listeners always see the
            // busy state cleared and transferComplete set.
            if (indicator != null) {
                indicator.setBusy(false);
            }
            this.progress.setDate(receipt, timestamp);
            // Fire that the thread is complete
            this.status.onFlag("transferComplete", true);
        }
    }

    /**
     * Returns true only when the server answered ready-to-receive and handleNegotiation accepted
     * the answer; every false result has already been reported through onMessage and setFlag.
     */
    private boolean negotiateUpload() throws Exception {

        // Stage 2 with text slot 1; fetchNextPart uses stage 3 and slot 2, and sendDataPart uses
        // stage 4 or 5.
        this.status.onProgress(2);
        this.progress.setText(1, "");

        // Checked before any network work, so a cancel that is already pending stops the transfer
        // here.
        if (this.progress.isValidAmount(0))
            throw new InterruptedException("Cancelled on user request");

        if (context.getUrl() == null) {
            this.status.onMessage("Server URL is null");
            this.progress.setFlag("Server URL is null", true);
            return false;
        }

        // The loop repeats only in three cases: a non-200 status that trySetText does not accept,
        // a recoverable error answer that setFlag does not accept, or an I/O failure that setFlag
        // does not accept.
        boolean retry = true;
        while (retry) {
            URL server = null;
            try {
                // The request path is appended to the context's base URL on each attempt; a
                // malformed result cannot be retried and ends the method.
                server = new URL(context.getUrl().toExternalForm()
                        + "/PostRequest");
            } catch (MalformedURLException x) {
                this.status.onMessage(x.getMessage());
                this.progress.setFlag(x.getMessage(), true); // not recoverable
                return false;
            }

            // Captured before either branch replaces the default factory; only the
            // isAlternateTrust path puts it back, after the connection is opened.
            SSLSocketFactory defaultFactory = HttpsURLConnection
                    .getDefaultSSLSocketFactory();

            // In both branches any failure while building the SSL context is reported as
            // unrecoverable and ends the method with false.
            if (useStrictSsl()) {
                TrustManager[] trust = new TrustManager[]{new TrustAllManager()};
                SSLContext ctx;
                try {
                    ctx = SSLContext.getInstance("SSL");
                } catch (NoSuchAlgorithmException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return false;
                }
                try {
                    ctx.init(null, trust, new SecureRandom());
                } catch (KeyManagementException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return false;
                }
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            } else {
                TrustManager[] trust = null;
                try {
                    trust = new TrustManager[]{new CertChainTrustManager()};
                } catch (GeneralSecurityException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return false;
                }
                SSLContext ctx;
                try {
                    ctx = SSLContext.getInstance("SSL");
                } catch (NoSuchAlgorithmException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return false;
                }
                try {
                    ctx.init(null, trust, new SecureRandom());
                } catch (KeyManagementException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return false;
                }
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            }

            try {
                HttpsURLConnection conn = (HttpsURLConnection) server.openConnection();

                if (useStrictSsl()) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
                    conn.setHostnameVerifier(new AllowAllHostnameVerifier());
                }

                // Content-Length below is taken from the UTF-8 byte count rather than the string
                // length, so multi-byte characters are counted correctly.
                byte[] bytes = context.getRequestFormatter()
                        .format(context.getRequestData()).getBytes("UTF-8");

                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Length", Integer
                        .toString(bytes.length));

                OutputStream out = conn.getOutputStream();
                InputStream in = new ByteArrayInputStream(bytes);

                conn.connect();
                // The request upload fills the first half of the progress range, from 0 to 0.5.
                copyWithProgress(in, out, bytes.length, 0, 0.5);

                out.close();
                in.close(); // No longer needed

                int response = conn.getResponseCode();
                // When trySetText returns true the loop ends and the method falls through to
                // return false; when it returns false the whole request is sent again.
                if (response != HttpURLConnection.HTTP_OK) {
                    retry = !this.progress.trySetText(response,
                            HttpErrorReader.readErrorBody(conn));
                    continue;
                }

                in = conn.getInputStream();
                Document doc = newSafeBuilder().build(in);
                in.close();

                // Reports full progress; the result is ignored, so a cancel made at this point
                // takes effect at the next stage's check.
                this.progress.isValidAmount(1);

                if ("ready-to-receive".equals(doc.getRootElement().getName()))
                    return handleNegotiation(doc);

                if ("error".equals(doc.getRootElement().getName())) {
                    ErrorResponse error = new ErrorResponse(doc);

                    this.status.onMessage(error.getMessage());
                    // Retries only when the error is recoverable and setFlag returns false; an
                    // unrecoverable error is flagged as such, which makes the condition false and
                    // returns false.
                    if (!this.progress.setFlag(error.getMessage(),
                            error.isUnrecoverable()) && !error.isUnrecoverable())
                        continue;
                    return false; // not recoverable
                }

                // Any other root element is treated as an unexpected answer and is not retried.
                this.status
                        .onMessage("Unexpected answer form the EFiling Hub");
                this.progress
                        .setFlag("Unexpected answer form the EFiling Hub", true);
                return false;

            } catch (java.io.IOException x) {
                // An I/O failure is flagged as recoverable; a true result from setFlag gives up,
                // and a false one sends the request again.
                this.status.onMessage("Unexpected answer form the EFiling Hub");
                if (this.progress.setFlag("Unexpected answer form the EFiling Hub",
                        false))
                    return false;
            } catch (Exception x) {
                // Also catches parse failures and the NumberFormatException that handleNegotiation
                // lets through for a non-numeric part count.
                this.status.onMessage("Unexpected answer form the EFiling Hub");
                this.progress
                        .setFlag("Unexpected answer form the EFiling Hub", true);
                return false;
            }
        }
        // Reached only when trySetText ended the loop after a non-200 status.
        return false;
    }

    /**
     * Every element is looked up in the root element's namespace, and each missing one is reported
     * as unrecoverable and returns false. On success the public key goes to onPublicKey and the
     * part count to setCount.
     */
    private boolean handleNegotiation(Document doc) {

        Element root = doc.getRootElement();
        Namespace ns = root.getNamespace();

        Element postUrlElem = root.getChild("post-url", ns);
        if (postUrlElem == null) {
            this.status
                    .onMessage("Tag <post-url> not found in the Server response");
            this.progress.setFlag(
                    "Tag <post-url> not found in the Server response",
                    true);
            return false;
        }
        // Published before the key is checked, so it stays published even when a later check
        // fails.
        this.status.onProperty("postUrl", postUrlElem.getValue());

        // extract the public key
        Element keyInfo = root.getChild("RSAKeyValue", ns);
        if (keyInfo == null) {
            this.status
                    .onMessage("Rsa Public key not found in the Server response");
            this.progress.setFlag(
                    "Rsa Public key not found in the Server response",
                    true);
            return false;
        }
        Element modulus = keyInfo.getChild("Modulus", ns);
        Element exponent = keyInfo.getChild("Exponent", ns);
        if (modulus == null || exponent == null) {
            this.status
                    .onMessage("Rsa Public key not found in the Server response");
            this.progress.setFlag(
                    "Rsa Public key not found in the Server response",
                    true);
            return false;
        }

        // The modulus is read with a positive sign, while the exponent is read as two's
        // complement; for example the bytes 0x80 0x01 give 32769 as a modulus but -32767 as an
        // exponent.
        java.math.BigInteger modulusV = new java.math.BigInteger(1,
                ByteUtils.decode(modulus.getValue().trim().toCharArray()));
        java.math.BigInteger exponentV = new java.math.BigInteger(
                ByteUtils.decode(exponent.getValue().trim().toCharArray()));

        RSAPublicKeySpec pubKeySpec = new java.security.spec.RSAPublicKeySpec(
                modulusV, exponentV);
        // Failures while building the key, such as an invalid key spec, are reported as
        // unrecoverable.
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPublicKey pubKey = (RSAPublicKey) factory.generatePublic(pubKeySpec);

            this.status.onPublicKey(pubKey);
        } catch (Exception e) {
            this.status.onMessage(e.getMessage());
            this.progress.setFlag(e.getMessage(), true);
            return false;
        }

        Element chunksCount = root.getChild("attachments-count", ns);
        if (chunksCount == null) {
            this.status
                    .onMessage("Tag <attachments-count> not found in the Server response");
            this.progress.setFlag(
                    "Tag <attachments-count> not found in the Server response",
                    true);
            return false;
        }
        // Non-numeric text throws NumberFormatException, which is not caught here; negotiateUpload
        // catches it and reports the generic unexpected-answer message.
        int totalChunks = Integer.parseInt(chunksCount.getValue());
        this.progress.setCount(totalChunks);
        return true;
    }

    /**
     * Posts the context's request XML to the context's post URL and returns the part described by
     * a next-part answer. It returns null after any reported failure or once trySetText ends the
     * retries, and that null ends run's loop.
     */
    private DataPart fetchNextPart() throws Exception {

        // Stage 3 with text slot 2; the cancel check that follows works as in negotiateUpload.
        this.status.onProgress(3);
        this.progress.setText(2, "");

        if (this.progress.isValidAmount(0))
            throw new InterruptedException("Cancelled on user request");

        boolean retry = true;
        while (retry) {
            URL server = null;
            try {
                // The URL is read from the context on every attempt; handleNegotiation only passes
                // the post URL on through onProperty.
                server = new URL(this.context.getPostUrl());
            } catch (MalformedURLException x) {
                this.status.onMessage(x.getMessage());
                this.progress.setFlag(x.getMessage(), true); // not recoverable
                return null;
            }

            SSLSocketFactory defaultFactory = HttpsURLConnection
                    .getDefaultSSLSocketFactory();

            if (useStrictSsl()) {
                TrustManager[] trust = new TrustManager[]{new TrustAllManager()};
                SSLContext ctx;
                try {
                    ctx = SSLContext.getInstance("SSL");
                } catch (NoSuchAlgorithmException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return null;
                }
                try {
                    ctx.init(null, trust, new SecureRandom());
                } catch (KeyManagementException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return null;
                }
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            } else {
                TrustManager[] trust = null;
                try {
                    trust = new TrustManager[]{new CertChainTrustManager()};
                } catch (GeneralSecurityException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return null;
                }
                SSLContext ctx;
                try {
                    ctx = SSLContext.getInstance("SSL");
                } catch (NoSuchAlgorithmException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return null;
                }
                try {
                    ctx.init(null, trust, new SecureRandom());
                } catch (KeyManagementException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    return null;
                }
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            }

            try {
                HttpsURLConnection conn = (HttpsURLConnection) server.openConnection();

                if (useStrictSsl()) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
                    conn.setHostnameVerifier(new AllowAllHostnameVerifier());
                }

                // Content-Length is computed from the UTF-8 bytes, as in negotiateUpload.
                byte[] bytes = this.context.getRequestXml().getBytes("UTF-8");

                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));

                OutputStream out = conn.getOutputStream();
                InputStream in = new ByteArrayInputStream(bytes);

                conn.connect();
                // This request also fills progress from 0 to 0.5, so the bar starts again for each
                // part.
                copyWithProgress(in, out, bytes.length, 0, 0.5);

                out.close();
                in.close(); // No longer needed

                int response = conn.getResponseCode();
                if (response != HttpURLConnection.HTTP_OK) {
                    retry = !this.progress.trySetText(response,
                            HttpErrorReader.readErrorBody(conn));
                    continue;
                }

                in = conn.getInputStream();
                Document doc = newSafeBuilder().build(in);
                in.close();

                this.progress.isValidAmount(1);

                // A DataPart that cannot be built from the answer is reported as unrecoverable,
                // and null is returned instead of retrying.
                if (nextPartTag.equals(doc.getRootElement().getName())) {
                    try {
                        return new DataPart(doc);
                    } catch (Exception x) {
                        this.status.onMessage(x.getMessage());
                        this.progress.setFlag(x.getMessage(), true);
                        return null;
                    }
                }

                if ("error".equals(doc.getRootElement().getName())) {
                    ErrorResponse error = new ErrorResponse(doc);

                    this.status.onMessage(error.getMessage());
                    // Same retry rule as negotiateUpload: retry only if the error is recoverable
                    // and setFlag returns false.
                    if (!this.progress.setFlag(error.getMessage(),
                            error.isUnrecoverable()) && !error.isUnrecoverable())
                        continue;
                    return null; // not recoverable
                }

                this.status
                        .onMessage("Unexpected answer form the EFiling Hub");
                this.progress
                        .setFlag("Unexpected answer form the EFiling Hub", true);
                return null;

            } catch (java.io.IOException x) {
                // A false result from setFlag leaves the retry flag set, so the request is
                // repeated.
                this.status.onMessage("Unexpected answer form the EFiling Hub");
                if (this.progress.setFlag("Unexpected answer form the EFiling Hub",
                        false))
                    return null;
            } catch (Exception x) {
                this.status.onMessage("Unexpected answer form the EFiling Hub");
                this.progress
                        .setFlag("Unexpected answer form the EFiling Hub", true);
                return null;
            }
        }
        // Reached only after trySetText accepted a non-200 status and ended the loop.
        return null;
    }

    /**
     * Saves the part to a file through the context, uploads the file and reads the confirmation.
     * Unlike the other stages, most failures after the save are thrown and handled by run; only
     * SSL setup failures return null.
     */
    private NamedDate sendDataPart(DataPart dataPart) throws Exception {

        // Attachments use stage 4 and text slot 3, other parts stage 5 and slot 4, both showing
        // the part's full name.
        if (dataPart.isAttachment()) {
            this.status.onProgress(4);
            this.progress.setText(3, dataPart.getFullName());
        } else {
            this.status.onProgress(5);
            this.progress.setText(4, dataPart.getFullName());
        }

        if (this.progress.isValidAmount(0))
            throw new InterruptedException("Cancelled on user request");

        // Saving fills progress from 0 to 0.3, and the upload below continues from 0.3 to 1.0.
        File dataFile = this.context.saveDataPart(dataPart, this.progress, 0, 0.3);

        try {
            boolean retry = true;
            while (retry) {
                URL server = null;
                try {
                    server = new URL(this.context.getPostUrl());
                } catch (MalformedURLException x) {
                    this.status.onMessage(x.getMessage());
                    this.progress.setFlag(x.getMessage(), true); // not recoverable
                    // Rethrown rather than returning null, so it reaches run's Throwable handler
                    // after being flagged.
                    throw x;
                }

                SSLSocketFactory defaultFactory = HttpsURLConnection
                        .getDefaultSSLSocketFactory();

                if (useStrictSsl()) {
                    TrustManager[] trust = new TrustManager[]{new TrustAllManager()};
                    SSLContext ctx;
                    try {
                        ctx = SSLContext.getInstance("SSL");
                    } catch (NoSuchAlgorithmException x) {
                        this.status.onMessage(x.getMessage());
                        this.progress.setFlag(x.getMessage(), true); // not recoverable
                        return null;
                    }
                    try {
                        ctx.init(null, trust, new SecureRandom());
                    } catch (KeyManagementException x) {
                        this.status.onMessage(x.getMessage());
                        this.progress.setFlag(x.getMessage(), true); // not recoverable
                        return null;
                    }
                    HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
                } else {
                    TrustManager[] trust = new TrustManager[]{new CertChainTrustManager()};
                    SSLContext ctx;
                    try {
                        ctx = SSLContext.getInstance("SSL");
                    } catch (NoSuchAlgorithmException x) {
                        this.status.onMessage(x.getMessage());
                        this.progress.setFlag(x.getMessage(), true); // not recoverable
                        return null;
                    }
                    try {
                        ctx.init(null, trust, new SecureRandom());
                    } catch (KeyManagementException x) {
                        this.status.onMessage(x.getMessage());
                        this.progress.setFlag(x.getMessage(), true); // not recoverable
                        return null;
                    }
                    HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
                }

                try {
                    HttpsURLConnection conn = (HttpsURLConnection) server.openConnection();

                    if (useStrictSsl()) {
                        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
                        conn.setHostnameVerifier(new AllowAllHostnameVerifier());
                    }

                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // Taken from the file length as a long, since the body is streamed from the
                    // file instead of being held in memory.
                    conn.setRequestProperty("Content-Length", Long.toString(dataFile.length()));

                    OutputStream out = conn.getOutputStream();
                    InputStream in = new FileInputStream(dataFile);

                    conn.connect();
                    copyWithProgress(in, out, (int) dataFile.length(), 0.3, 1.0);

                    out.close();
                    in.close(); // No longer needed

                    int response = conn.getResponseCode();
                    if (response != HttpURLConnection.HTTP_OK) {
                        retry = !this.progress.trySetText(response,
                                HttpErrorReader.readErrorBody(conn));
                        continue;
                    }

                    in = conn.getInputStream();
                    Document doc = newSafeBuilder().build(in);
                    in.close();

                    this.progress.isValidAmount(1);
                    Element root = doc.getRootElement();
                    Namespace ns = root.getNamespace();

                    if (confirmationTag.equals(root.getName())) {
                        Element receiptElem = root
                                .getChild("receipt-number", ns);
                        String receipt = null;
                        if (receiptElem != null) {
                            String elText = receiptElem.getValue();
                            // Whitespace-only receipt text counts as no receipt, which makes run
                            // fetch another part.
                            if (elText != null && elText.trim().length() > 0)
                                receipt = elText;
                        }
                        Date timestamp = null;
                        // The timestamp is read only together with a receipt, as yyyy-MM-dd
                        // HH:mm:ss in UTC; a ParseException is caught below, flagged unrecoverable
                        // and rethrown.
                        if (receipt != null) {// parse the timestamp optionally
                            Element timestampElem = root
                                    .getChild("timestamp", ns);
                            if (timestampElem != null) {
                                String elText = timestampElem.getValue();
                                if (elText != null && elText.trim().length() > 0) {
                                    DateFormat df = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    df.setTimeZone(TimeZone.getTimeZone("UTC"));

                                    timestamp = df.parse(elText);
                                }
                            }
                        }
                        return new NamedDate(receipt, timestamp);
                    }

                    if ("error".equals(doc.getRootElement().getName())) {
                        ErrorResponse error = new ErrorResponse(doc);

                        this.status.onMessage(error.getMessage());
                        // A recoverable error that setFlag does not accept sends the same file
                        // again; otherwise the error message is thrown to run.
                        if (!this.progress.setFlag(error.getMessage(),
                                error.isUnrecoverable()) && !error.isUnrecoverable())
                            continue;
                        throw new RenderException(error.getMessage()); // not recoverable
                    }

                    this.status
                            .onMessage("Unexpected answer form the EFiling Hub");
                    this.progress
                            .setFlag("Unexpected answer form the EFiling Hub", true);
                    throw new RenderException("Unexpected answer form the EFiling Hub");

                } catch (java.io.IOException x) {
                    // On an I/O failure a true result from setFlag rethrows the exception; a false
                    // one repeats the upload of the same file.
                    this.status.onMessage("Unexpected answer form the EFiling Hub");
                    if (this.progress
                            .setFlag("Unexpected answer form the EFiling Hub", false))
                        throw x;
                } catch (Exception x) {
                    this.status.onMessage("Unexpected answer form the EFiling Hub");
                    this.progress
                            .setFlag("Unexpected answer form the EFiling Hub", true);
                    throw x;
                }
            }
        } finally {
            // Deletes the saved file on every exit, including thrown exceptions, once it exists;
            // the result of delete is ignored.
            if (dataFile != null)
                dataFile.delete();
        }
        // Reached only when trySetText ended the retries after a non-200 status.
        throw new RenderException("Unexpected exception when sending data part");
    }

    private boolean useStrictSsl() {
        // A true result selects the first trust branch and the restore of the default factory in
        // each request method.
        return this.context.isAlternateTrust();
    }

    // the answers come from the network, so external entities are never resolved
    private static SAXBuilder newSafeBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

    /**
     * Copies the stream while mapping the bytes sent onto the progress range from current to
     * until. For example, with total 3000, current 0 and until 0.5, reads of 1024, 1024 and 952
     * bytes report about 0.171, 0.341 and 0.5.
     */
    private void copyWithProgress(InputStream in, OutputStream out,
                                  int total, double current, double until) throws IOException, InterruptedException {
        // With a total of 0 the buffer is empty, so read returns 0 and no bytes or progress are
        // reported.
        byte[] buffer = new byte[Math.min(total, 1024)];
        int offset = 0;
        double range = until - current;
        int rd = in.read(buffer);
        // The loop ends when read returns -1 at the end of the stream.
        while (rd > 0) {
            out.write(buffer, 0, rd);
            // Each chunk is flushed before progress is reported, so the reported fraction follows
            // the bytes actually handed to the connection.
            out.flush();
            offset += rd;
            double progress;
            // When a single read covers the whole body, the end of the range is reported directly.
            if (rd >= total)
                progress = until;
            else
                progress = current + range * offset / total;
            // A true result from isValidAmount stops the copy midway and is treated as a user
            // cancel by run.
            if (this.progress.isValidAmount(progress))
                throw new InterruptedException("Interrupted by user");
            rd = in.read(buffer);
        }
    }
}
