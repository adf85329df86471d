package com.elrotor.cast.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's cloud service, which can't be had here: an HTTP server on 127.0.0.1.
 * It lists the background images kept in its folder (the launch request of Url.getLunchUrl,
 * answered as Utils.requestBgData reads it), serves those images, and stores the logs the SDK
 * uploads (POST /sink/log/upload) and the player menu's problem reports (POST /sink/feedback).
 * Its folder holds backgrounds/, logs/ and feedback/.
 */
public class CloudServer {

    private final HttpServer server;
    private final File root;

    public CloudServer(File root) throws IOException {
        this.root = root;
        new File(root, "backgrounds").mkdirs();
        new File(root, "logs").mkdirs();
        new File(root, "feedback").mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::launch);
        server.createContext("/backgrounds/", this::background);
        server.createContext("/sink/log/upload", exchange -> keep(exchange, "logs", ".log"));
        server.createContext("/sink/feedback", exchange -> keep(exchange, "feedback", ".txt"));
        server.start();
    }

    /** The address the app's settings point at, e.g. http://127.0.0.1:PORT. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File folder() {
        return root;
    }

    /** The logs uploaded so far. */
    public File[] logs() {
        return new File(root, "logs").listFiles();
    }

    /** The problem reports sent so far. */
    public File[] feedback() {
        return new File(root, "feedback").listFiles();
    }

    public void stop() {
        server.stop(0);
    }

    private void launch(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.contains("a=main")) {
            send(exchange, 404, new byte[0]);
            return;
        }
        JSONArray items = new JSONArray();
        String[] names = new File(root, "backgrounds").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                items.put(new JSONObject(java.util.Collections.singletonMap("imgurl", url() + "/backgrounds/" + name)));
            }
        }
        try {
            JSONObject page = new JSONObject().put("sumItem", items);
            JSONObject data = new JSONObject().put("pageList", new JSONArray().put(page));
            send(exchange, 200, new JSONObject().put("code", 200).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private void background(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File image = new File(new File(root, "backgrounds"), name);
        if (!image.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(image.toPath()));
    }

    /** Keeps the body of a POST in that folder. */
    private void keep(HttpExchange exchange, String folder, String suffix) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        byte[] body = read(exchange.getRequestBody());
        File log = new File(new File(root, folder), System.currentTimeMillis() + suffix);
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(body);
        }
        send(exchange, 200, "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
