/*
 * Performs blocking HTTP GET requests with the JDK's HttpURLConnection and returns the body as
 * UTF-8 text or as raw bytes. Both helpers go through open, which sets timeouts, a User-Agent and
 * redirect following, and turns any non-2xx status into an IOException before the body is read.
 */
package org.caldavo.apertureprops.client.skin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Minimal JDK HTTP GET helpers (no extra dependencies).
 */
final class SkinHttp {
    private static final int CONNECT_MS = 15_000;
    /**
     * A read timeout bounds each blocking read, not the whole download.
     */
    private static final int READ_MS = 60_000;
    private static final String USER_AGENT = "apertureprops (Minecraft Forge mod; remote skins)";

    private SkinHttp() {
    }

    static String getString(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            // Decoded as UTF-8 whatever charset the response declares.
            return new String(readAllBytes(in), StandardCharsets.UTF_8);
        } finally {
            // Runs after the stream closes, also when reading fails.
            connection.disconnect();
        }
    }

    static byte[] getBytes(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            return readAllBytes(in);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(CONNECT_MS);
        connection.setReadTimeout(READ_MS);
        connection.setRequestProperty("User-Agent", USER_AGENT);
        connection.setInstanceFollowRedirects(true);
        // Sends the request and waits for the status line.
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {


            // Disconnected here because the caller never receives this connection on failure.
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The whole body is buffered in memory with no size limit.
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
}
