/*
 * Serves canned HTTP responses from a local loopback port that the system picks, and reaches
 * clients that route their traffic through it as a proxy once useAsProxy has set the system
 * properties after start. Every request goes through one root handler running on a cached thread
 * pool. That handler calls route, which drains the request body and answers 500 when the host,
 * taken from the URI or else the Host header, is in the failing set. Otherwise route picks the
 * response by path alone. failHost, breakList and clearFailures change a concurrent set and a
 * volatile flag, so failures can be switched while handler threads read them. listZip builds a
 * fresh encrypted zip in a temporary directory on every call and removes the file and directory in
 * a finally block. png builds its image by hand, writing the signature, each chunk and each
 * chunk's CRC32 checksum itself.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the station-list and stream servers that the app names by fixed hosts
 * (stationlists.example, its mirror, stream.stationlists.example). It listens on 127.0.0.1 only and
 * is reached as an HTTP proxy (useAsProxy), so it answers by path whatever the host:
 * <ul>
 * <li>POST /player/listradio_zip/GetZipList_new.php: the station list stubs/data/list.json in a
 * password zip, as the list download expects;</li>
 * <li>HEAD /list/list_ru/list_old_ru.zip: Last-Modified of that data file;</li>
 * <li>GET /player/message.php: stubs/data/message.json;</li>
 * <li>GET /stream/NAME[?seconds=N]: an ICY stream whose title is "NAME - Song K", K counting up every
 * two seconds; it ends by itself after N seconds (default 20, at most 60);</li>
 * <li>GET /logo/...: a small one-colour PNG.</li>
 * </ul>
 * Hosts named with failHost get 500 for every path; after breakList(true) the list path answers
 * 200 with bytes that are no zip.
 */
public class StandInServer {

    static final String ZIP_PASSWORD = "<zip-password>";
    static final String LIST_ENTRY = "list.json";
    static final int META_INT = 1024;

    private final HttpServer server;
    private final File dataDir;
    private final Set<String> failingHosts = ConcurrentHashMap.newKeySet();
    private volatile boolean brokenList;

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (IOException e) {
                    // the client went away
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts on a free loopback port, serving the data under stubs/data. */
    public static StandInServer start() throws IOException {
        return new StandInServer(new File(System.getProperty("standin.data", "stubs/data")));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Routes every HttpURLConnection of this JVM, whatever its host, to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void failHost(String host) {
        failingHosts.add(host);
    }

    public void clearFailures() {
        failingHosts.clear();
        brokenList = false;
    }

    public void breakList(boolean broken) {
        brokenList = broken;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        }
        drain(exchange.getRequestBody());
        if (failingHosts.contains(host)) {
            send(exchange, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/player/listradio_zip/GetZipList_new.php")) {
            send(exchange, 200, "application/zip", brokenList ? "not a zip".getBytes(StandardCharsets.UTF_8) : listZip());
        } else if (path.equals("/list/list_ru/list_old_ru.zip")) {
            exchange.getResponseHeaders().set("Last-Modified", httpDate(new File(dataDir, LIST_ENTRY).lastModified()));
            send(exchange, 200, "application/zip", "HEAD".equals(exchange.getRequestMethod()) ? null : listZip());
        } else if (path.equals("/player/message.php")) {
            send(exchange, 200, "application/json", Files.readAllBytes(new File(dataDir, "message.json").toPath()));
        } else if (path.startsWith("/stream/")) {
            stream(exchange, path.substring("/stream/".length()));
        } else if (path.startsWith("/logo/")) {
            send(exchange, 200, "image/png", png(path.hashCode() | 0xFF000000));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) > 0) {
            // the request body is not needed
        }
    }

    private byte[] listZip() throws IOException {
        File dir = Files.createTempDirectory("standin").toFile();
        File zip = new File(dir, "list.zip");
        try (InputStream json = new FileInputStream(new File(dataDir, LIST_ENTRY))) {
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(ZIP_PASSWORD);
            parameters.setFileNameInZip(LIST_ENTRY);
            parameters.setSourceExternalStream(true);
            new ZipFile(zip).addStream(json, parameters);
            return Files.readAllBytes(zip.toPath());
        } catch (net.lingala.zip4j.exception.ZipException e) {
            throw new IOException(e);
        } finally {
            zip.delete();
            dir.delete();
        }
    }

    /** Audio-like bytes with ICY metadata every META_INT bytes when the client asks for it. */
    private void stream(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int seconds = 20;
        if (query != null && query.startsWith("seconds=")) {
            seconds = Math.min(60, Integer.parseInt(query.substring("seconds=".length())));
        }
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().set("icy-name", name);
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        long start = System.currentTimeMillis();
        long end = start + seconds * 1000L;
        byte[] audio = new byte[META_INT];
        String lastTitle = null;
        for (int block = 0; System.currentTimeMillis() < end; block++) {
            for (int i = 0; i < audio.length; i++) {
                audio[i] = (byte) (block + i);
            }
            out.write(audio);
            if (icy) {
                String title = name + " - Song " + (1 + (System.currentTimeMillis() - start) / 2000);
                byte[] meta = title.equals(lastTitle) ? new byte[0]
                        : ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                lastTitle = title;
                int blocks = (meta.length + 15) / 16;
                out.write(blocks);
                out.write(meta);
                out.write(new byte[blocks * 16 - meta.length]);
            }
            out.flush();
            sleep(64);
        }
        out.close();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String httpDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /** A 16 x 16 PNG of one colour. */
    static byte[] png(int argb) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** Runs the server alone for at most ten minutes, printing its port. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        System.out.println("Stand-in server on 127.0.0.1:" + server.getPort() + " (use it as the HTTP proxy)");
        Thread.sleep(10 * 60 * 1000L);
        server.stop();
    }
}
