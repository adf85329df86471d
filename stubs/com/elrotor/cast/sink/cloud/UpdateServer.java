/*
 * Serves two paths on the loopback address. The check path answers JSON with status 200 and a data
 * object holding the package URL, version, version name, notes, the package's MD5 as lowercase
 * hex, and forceup 0. The package path returns the constructor's bytes. Call start before
 * checkUrl, because the port is read from the running server.
 */
package com.elrotor.cast.sink.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stands in for the update cloud behind AppUrl.getUpdateUrl(): answers the app's update check
 * with the newest package it holds (version, notes, download URL, MD5) and serves that package.
 * It listens on 127.0.0.1, port elrotor.update.port (0: any free port); point
 * elrotor.update.url at {@link #checkUrl()}.
 */
public class UpdateServer {

    private static final String CHECK_PATH = "/tv/update";
    private static final String PACKAGE_PATH = "/tv/package.apk";

    private final int version;
    private final String versionName;
    private final String notes;
    private final byte[] pkg;
    private HttpServer server;

    public UpdateServer(int version, String versionName, String notes, byte[] pkg) {
        this.version = version;
        this.versionName = versionName;
        this.notes = notes;
        this.pkg = pkg;
    }

    public UpdateServer start() throws IOException {
        int port = Integer.getInteger("elrotor.update.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CHECK_PATH, exchange -> {
            if (!CHECK_PATH.equals(exchange.getRequestURI().getPath())) {
                reply(exchange, 404, new byte[0]);
                return;
            }
            reply(exchange, 200, answer().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(PACKAGE_PATH, exchange -> reply(exchange, 200, pkg));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String checkUrl() {
        return base() + CHECK_PATH;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The UpdateBean the app parses: status 200 and the package's data. */
    private String answer() {
        try {
            JSONObject data = new JSONObject()
                    .put("aurl", base() + PACKAGE_PATH)
                    .put("aversion", version)
                    .put("amd5", md5(pkg))
                    .put("cversion", versionName)
                    .put("upNotes", notes)
                    .put("forceup", 0);
            return new JSONObject().put("status", 200).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
