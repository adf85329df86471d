package com.elrotor.cast.sink.paipai;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the "paipai" cast dongle's web server (192.168.23.1 on the dongle's own network),
 * whose two CGI paths DeviceController calls: devicelist.cgi takes the TV's pairing (type 1, uid,
 * appid) and answers "1" when it carries the TV's uid and app id, otherwise "0";
 * wifi_info_GET.cgi takes the Wi-Fi to join ("save_pairinginfo", a tab, then the JSON) and answers
 * "0" when it saved it, otherwise "-1". It keeps what each request carried. It listens on
 * 127.0.0.1, port elrotor.dongle.port (0: any free port); point elrotor.dongle.url at
 * {@link #url()}.
 */
public class DongleServer {

    private static final String PAIR_PATH = "/cgi-bin/devicelist.cgi";
    private static final String WIFI_PATH = "/cgi-bin/wifi_info_GET.cgi";

    private final List<Map<String, String>> pairings = Collections.synchronizedList(new ArrayList<>());
    private final List<String> wifis = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public DongleServer start() throws IOException {
        int port = Integer.getInteger("elrotor.dongle.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PAIR_PATH, exchange -> {
            Map<String, String> query = query(exchange);
            pairings.add(query);
            boolean paired = "1".equals(query.get("type")) && !isEmpty(query.get("uid")) && !isEmpty(query.get("appid"));
            reply(exchange, paired ? "1" : "0");
        });
        server.createContext(WIFI_PATH, exchange -> {
            String type = query(exchange).get("type");
            boolean saved = type != null && type.startsWith("save_pairinginfo\t{");
            if (saved) {
                wifis.add(type.substring(type.indexOf('\t') + 1));
            }
            reply(exchange, saved ? "0" : "-1");
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The dongle's address, as DeviceController's URLs begin. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The parameters of each pairing request, oldest first. */
    public List<Map<String, String>> pairings() {
        return new ArrayList<>(pairings);
    }

    /** The Wi-Fi JSON of each saved Wi-Fi request, oldest first. */
    public List<String> wifis() {
        return new ArrayList<>(wifis);
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                out.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
