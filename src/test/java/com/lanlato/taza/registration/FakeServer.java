package com.lanlato.taza.registration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.settings.SettingsEditor;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A registration server on loopback for the tests: answers each path with the replies queued for
 * it, in order, and keeps each request's path and form. The app's server setting points at it.
 */
public class FakeServer {

    /**
     * The handler runs on the server's thread while tests read from theirs, hence a copy-on-write
     * list; index n is the n-th request received.
     */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /**
     * Keyed by path. Every access holds its lock, since reply() and the handler run on different
     * threads.
     */
    private final Map<String, Queue<String>> replies = new HashMap<>();
    private final HttpServer server;

    public FakeServer() throws IOException {
        // Port 0 asks the system for a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            // The path is put first, so a form field named path would overwrite it.
            form.put("path", exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // An empty body splits into one empty pair, which records an empty key with an empty
            // value.
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                // Only values are URL-decoded, so a + in a value becomes a space. A pair with no =
                // gets an empty value, and any later = stays in the value.
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            requests.add(form);
            String reply;
            synchronized (replies) {
                Queue<String> queue = replies.get(form.get("path"));
                // A path with no queue, or with an exhausted one, gets an empty reply.
                reply = queue == null || queue.isEmpty() ? "" : queue.poll();
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            // Closing the response body ends the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // getPort() returns the port the system picked.
        pointAppAt("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Answers are appended to what is already queued for the path, and this is returned so calls
     * chain. List.of rejects a null answer with a NullPointerException.
     */
    public FakeServer reply(String path, String... answers) {
        synchronized (replies) {
            replies.computeIfAbsent(path, p -> new ArrayDeque<>()).addAll(List.of(answers));
        }
        return this;
    }

    /** Stops the server; the app's requests then fail as without a connection. */
    public void stop() {
        // Stops without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Static, so a test can point the app at any address without a server.
     */
    public static void pointAppAt(String url) {
        SettingsEditor settings = VippieApplication.getSettings().edit();
        settings.get("settings_key_server_url").set(url);
        settings.save();
    }

    /** Lets worker threads finish and runs what they posted to the UI thread. */
    public static void settle() throws InterruptedException {
        // Each of the 30 rounds sleeps 30 ms and then runs the main looper's due tasks, about 900
        // ms in all. Tasks posted with a delay are not yet due and need idleFor, as the tests do.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setText fills the field directly, without key events or focus changes.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        // performClick calls the click listener at once, on this thread.
        screen.findViewById(id).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Holds two account blocks. The tests expect login alice and password pw1 from the first, and
     * pw2 and domain sip.test from the second.
     */
    public static final String ACCOUNT_JSON = "{\"on-net\":{\"l\":\"alice\",\"p\":\"pw1\"},"
            + "\"off-net\":{\"l\":\"alice\",\"p\":\"pw2\",\"d\":\"sip.test\",\"o\":\"5060\"}}";
}
