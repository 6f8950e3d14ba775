// Stand-in for the Sentry server that Apertureprops' DSN names: receives on localhost the envelopes the Sentry Java client posts and prints each error event.
package standin.sentry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Answers {@code POST /api/<project>/envelope/}: the body (gzip when the request says so) is an envelope header line,
 * then per item a header line ({@code type}, optional {@code length} of the payload in bytes) and its payload. For
 * each item of type {@code event} it prints one line: the event id, the exception type and message, and the user.
 * Other items (client reports, sessions, transactions) are taken and not printed. Anything else answers 404.
 * The mod's DSN (system property {@value #DSN_PROPERTY}) points at {@link #dsn()}.
 */
public final class SentryReceiver implements AutoCloseable {
    public static final String DSN_PROPERTY = "apertureprops.sentry.dsn";

    private final HttpServer server;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private SentryReceiver(HttpServer server) {
        this.server = server;
    }

    /** Starts receiving on 127.0.0.1 at the port (0 picks a free one). */
    public static SentryReceiver start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SentryReceiver receiver = new SentryReceiver(http);
        http.createContext("/api/", receiver::handle);
        http.start();
        return receiver;
    }

    /** The DSN that sends here, e.g. {@code http://public@127.0.0.1:8766/1}. */
    public String dsn() {
        return "http://public@127.0.0.1:" + this.server.getAddress().getPort() + "/1";
    }

    /** The next printed event line, waiting up to the given milliseconds; null if none came. */
    public String nextEvent(long millis) throws InterruptedException {
        return this.events.poll(millis, TimeUnit.MILLISECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().matches("/api/[^/]+/envelope/?")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            read(in.readAllBytes());
            exchange.sendResponseHeaders(200, -1);
        } finally {
            exchange.close();
        }
    }

    private void read(byte[] body) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        line(in); // envelope header
        while (in.available() > 0) {
            String header = line(in);
            if (header.isBlank()) {
                continue;
            }
            JsonObject item = JsonParser.parseString(header).getAsJsonObject();
            String payload;
            if (item.has("length")) {
                payload = new String(in.readNBytes(item.get("length").getAsInt()), StandardCharsets.UTF_8);
                line(in); // the newline after the payload
            } else {
                payload = line(in);
            }
            if ("event".equals(item.get("type").getAsString())) {
                String printed = describe(JsonParser.parseString(payload).getAsJsonObject());
                System.out.println(printed);
                this.events.add(printed);
            }
        }
    }

    /** "Sentry event <id>: <type>: <message> (user <name> <id>)"; the exception is the last value, the one thrown. */
    private static String describe(JsonObject event) {
        String exception = "no exception";
        if (event.has("exception")) {
            JsonArray values = event.getAsJsonObject("exception").getAsJsonArray("values");
            JsonObject thrown = values.get(values.size() - 1).getAsJsonObject();
            exception = (thrown.has("module") ? text(thrown, "module") + "." : "") + text(thrown, "type") + ": " + text(thrown, "value");
        }
        String user = "no user";
        JsonObject u = event.getAsJsonObject("user");
        if (u != null && (u.has("username") || u.has("id"))) {
            user = "user " + text(u, "username") + " " + text(u, "id");
        }
        return "Sentry event " + text(event, "event_id") + ": " + exception + " (" + user + ")";
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "-" : value.getAsString();
    }

    /** The bytes up to the next newline (or the end), without it. */
    private static String line(ByteArrayInputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            out.write(b);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        this.server.stop(0);
    }

    /** {@code java -cp <class path> standin.sentry.SentryReceiver [port]}: receives until stopped. */
    public static void main(String[] args) throws IOException {
        SentryReceiver receiver = start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
        System.out.println("Receiving Sentry events at " + receiver.dsn());
        System.out.println("Start the game with -D" + DSN_PROPERTY + "=" + receiver.dsn());
    }
}
