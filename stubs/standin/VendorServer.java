/*
 * Stand-in for the vendor's servers (not reachable here): the update server (upgrade.asp), the
 * Kursliste download (redirect.asp), the e-filing server discovery (DepotDirectory/info) and the
 * home pages of the sites the program links to (/).
 * It listens on loopback only. The program reaches it through its HTTP proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, or the proxy in the preferences): the
 * requests keep the vendor's host names, and this server answers them by their path.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the update check, serves Kursliste update files and names the e-filing hub.
 */
public final class VendorServer {

    private final HttpServer server;
    private final String latestVersion;
    private final File downloadDir;
    private final String hubUrl;

    /**
     * @param port the loopback port, 0 for any free one
     * @param latestVersion the newest version of the program, e.g. "10.2.31"
     * @param downloadDir the folder with the Kursliste update files, one file per Link_ID
     * @param hubUrl the address of the e-filing hub that the discovery names
     */
    public VendorServer(int port, String latestVersion, File downloadDir, String hubUrl) throws IOException {
        this.latestVersion = latestVersion;
        this.downloadDir = downloadDir;
        this.hubUrl = hubUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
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

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/upgrade.asp")) {
            answerUpgrade(exchange, query);
        } else if (path.endsWith("/redirect.asp")) {
            answerDownload(exchange, query);
        } else if (path.endsWith("/DepotDirectory/info")) {
            sendText(exchange, 200, hubUrl + "\r\n");
        } else if (path.equals("/")) {
            // the home page of the site asked for (the preferences' connection test, web links)
            sendText(exchange, 200, "Home page of " + exchange.getRequestHeaders().getFirst("Host"));
        } else {
            sendText(exchange, 404, "Not found: " + path);
        }
    }

    /**
     * First line: the newest version; second line, when the asking version is older: the address of
     * the page about the new version (the program opens it from its update dialog).
     */
    private void answerUpgrade(HttpExchange exchange, Map query) throws IOException {
        String version = (String) query.get("version");
        if (version == null) {
            sendText(exchange, 400, "version missing");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String news = compareVersions(version, latestVersion) < 0
                ? "http://" + (host != null ? host : "localhost") + "/download/" + query.get("kanton") + "/"
                        + latestVersion + "?os=" + query.get("os")
                : "";
        sendText(exchange, 200, latestVersion + "\r\n" + news + "\r\n");
    }

    private void answerDownload(HttpExchange exchange, Map query) throws IOException {
        String linkId = (String) query.get("Link_ID");
        File file = linkId == null ? null : new File(downloadDir, linkId);
        if (file == null || !file.isFile()) {
            sendText(exchange, 404, "No file for Link_ID " + linkId);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        OutputStream out = exchange.getResponseBody();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseNumber(pa[i]) : 0;
            int vb = i < pb.length ? parseNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map parseQuery(String rawQuery) throws IOException {
        Map result = new HashMap();
        if (rawQuery != null) {
            String[] pairs = rawQuery.split("&");
            for (int i = 0; i < pairs.length; i++) {
                int eq = pairs[i].indexOf('=');
                if (eq > 0) {
                    result.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
                }
            }
        }
        return result;
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /**
     * Runs the server: VendorServer port latestVersion downloadDir hubUrl
     */
    public static void main(String[] args) throws IOException {
        VendorServer server = new VendorServer(Integer.parseInt(args[0]), args[1], new File(args[2]),
                args.length > 3 ? args[3] : "");
        server.start();
        System.out.println("vendor stand-in on 127.0.0.1:" + server.getPort()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
    }
}
