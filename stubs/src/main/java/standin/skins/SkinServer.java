// Stand-in for the remote skin service (catalog API and CDN) that client/skin/SkinApiUrls names: serves a local folder over HTTP on localhost.
package standin.skins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, from one folder:
 * <ul>
 * <li>{@code GET /api/skins/<skinable>} — the catalog, file {@code <folder>/<skinable>.json};</li>
 * <li>{@code GET /skins/<skinable>/<name>.png} — a skin or mask PNG, file
 * {@code <folder>/<skinable>/<name>.png}.</li>
 * </ul>
 * Anything else, or a missing file, answers 404. Both roots of SkinApiUrls point at {@link #url()}
 * (system properties {@value #API_ROOT_PROPERTY} and {@value #CDN_ROOT_PROPERTY}).
 */
public final class SkinServer implements AutoCloseable {
    public static final String API_ROOT_PROPERTY = "apertureprops.skins.apiRoot";
    public static final String CDN_ROOT_PROPERTY = "apertureprops.skins.cdnRoot";

    private static final Pattern CATALOG = Pattern.compile("^/api/skins/([a-z0-9_-]{1,64})$");
    private static final Pattern PNG = Pattern.compile("^/skins/([a-z0-9_-]{1,64})/([a-z0-9_-]{1,70})\\.png$");

    private final Path folder;
    private final HttpServer server;

    private SkinServer(Path folder, HttpServer server) {
        this.folder = folder;
        this.server = server;
    }

    /** Starts serving the folder on 127.0.0.1 at the port (0 picks a free one). */
    public static SkinServer start(Path folder, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SkinServer skins = new SkinServer(folder.toAbsolutePath().normalize(), http);
        http.createContext("/", skins::handle);
        http.start();
        return skins;
    }

    /** The root both SkinApiUrls roots should be, e.g. {@code http://127.0.0.1:8765} (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    /** Points both SkinApiUrls roots of this JVM at this server. */
    public SkinServer useAsSkinRoots() {
        System.setProperty(API_ROOT_PROPERTY, url());
        System.setProperty(CDN_ROOT_PROPERTY, url());
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Path file = null;
            String type = null;
            if ("GET".equals(exchange.getRequestMethod())) {
                Matcher catalog = CATALOG.matcher(path);
                Matcher png = PNG.matcher(path);
                if (catalog.matches()) {
                    file = this.folder.resolve(catalog.group(1) + ".json");
                    type = "application/json";
                } else if (png.matches()) {
                    file = this.folder.resolve(png.group(1)).resolve(png.group(2) + ".png");
                    type = "image/png";
                }
            }
            if (file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        this.server.stop(0);
    }

    /** {@code java -cp <class path> standin.skins.SkinServer <folder> [port]}: serves until stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: standin.skins.SkinServer <folder> [port]");
            System.exit(2);
        }
        SkinServer skins = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Serving skins from " + skins.folder + " at " + skins.url());
        System.out.println("Start the game with -D" + API_ROOT_PROPERTY + "=" + skins.url()
                + " -D" + CDN_ROOT_PROPERTY + "=" + skins.url());
    }
}
