package com.elrotor.cast.sink.host;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * A phone that casts to the app's receiver on 127.0.0.1 (port setting elrotor.receiver.port).
 */
public class Phone {
    private final Host host;

    public Phone(Host host) {
        this.host = host;
    }

    public String send(String request) throws Exception {
        String port = System.getProperty("elrotor.receiver.port", "52266");
        try (InputStream in = new URL("http://127.0.0.1:" + port + request).openStream()) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next().trim() : "";
        }
    }

    /** Casts the URL (type video, audio or photo) and lets the app act on it; gives the session key. */
    public String cast(String url, String type) throws Exception {
        String key = send("/play?type=" + type + "&title=clip&url=" + URLEncoder.encode(url, "UTF-8"));
        host.settle();
        return key;
    }
}
