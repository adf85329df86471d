package com.hpplay.sdk.sink.protocol;

import com.hpplay.sdk.sink.pass.PassManager;
import com.hpplay.sdk.sink.pass.bean.DanmakuBean;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;
import com.hpplay.sdk.sink.util.SinkLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the cast protocol stack (AirPlay/DLNA/the maker's protocol are not available
 * here): a small HTTP receiver on 127.0.0.1, port setting elrotor.receiver.port (52266). A phone
 * sends GET requests:
 * <pre>
 * /play?url=U&amp;type=video|audio|photo[&amp;title=T][&amp;position=MS][&amp;session=S][&amp;uid=PHONE][&amp;name=N]  -&gt; the session key
 * /pause?session=S  /resume?session=S  /seek?session=S&amp;position=MS
 * /volume?session=S&amp;value=0..100  /stop?session=S
 * /events?session=S  -&gt; what the receiver told the phone of the session, one per line
 * /mirror?action=start|stop[&amp;session=S][&amp;protocol=P][&amp;name=N][&amp;uid=PHONE]  -&gt; the mirror session's key
 * /danmaku?session=S&amp;text=T[&amp;color=#RRGGBB]  -&gt; a comment shown over the session's video
 * /code?value=CODE  -&gt; the anti-harass code the phone's user typed for the cast waiting on the prompt
 * /micro?event=start|message|stop&amp;session=S[&amp;id=APK_URL][&amp;login=L][&amp;msg=M]
 * /micro/pass?session=S  -&gt; what the micro app sent to the phone since the last call
 * </pre>
 * Each request goes to the core as an OutParameters session; how a cast ends (complete, stop)
 * comes back as the core's CastListener and is kept for /events.
 */
public class CastReceiver implements CastSessionManager.CastListener {
    private static final String TAG = "CastReceiver";
    private final ZenlerenCastImpl core;
    private final Map<String, List<String>> events = new HashMap<>();
    private volatile ServerSocket serverSocket;
    private Thread thread;

    public CastReceiver(ZenlerenCastImpl core) {
        this.core = core;
    }

    public static int port() {
        return Integer.parseInt(System.getProperty("elrotor.receiver.port", "52266"));
    }

    /**
     * False when the port can't be had.
     */
    public synchronized boolean start() {
        if (serverSocket != null) {
            return true;
        }
        try {
            final ServerSocket socket = new ServerSocket();
            // A receiver started again soon after a stop takes the port back at once.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port()), 16);
            serverSocket = socket;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "cast-receiver");
            thread.setDaemon(true);
            thread.start();
            SinkLog.i(TAG, "listening on 127.0.0.1:" + socket.getLocalPort());
            return true;
        } catch (Exception e) {
            SinkLog.w(TAG, "start failed " + e);
            return false;
        }
    }

    /**
     * Closes the socket and waits (up to 2 s) until its thread has left it, so the port is free
     * for the next start.
     */
    public synchronized void stop() {
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
                thread.join(2000);
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            SinkLog.i(TAG, "stopped");
        }
    }

    private void serve(ServerSocket socket) {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                String line = reader.readLine();
                String answer;
                try {
                    answer = line == null ? null : handle(line);
                } catch (NumberFormatException e) {
                    answer = null; // a number that isn't one: a bad request
                }
                String body = answer == null ? "bad request\n" : answer + "\n";
                byte[] bytes = body.getBytes("UTF-8");
                OutputStream out = client.getOutputStream();
                out.write(((answer == null ? "HTTP/1.0 400 Bad Request" : "HTTP/1.0 200 OK")
                        + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(bytes);
                out.flush();
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    SinkLog.w(TAG, "request failed " + e);
                }
            }
        }
    }

    /**
     * The answer to a request line ("GET /path?query HTTP/1.1"), or null for a bad request.
     */
    private String handle(String requestLine) throws Exception {
        String[] parts = requestLine.split(" ");
        if (parts.length < 2 || !"GET".equals(parts[0])) {
            return null;
        }
        String target = parts[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String session = query.get("session");
        SinkLog.i(TAG, "request " + path + " " + query);
        if ("/play".equals(path)) {
            return play(query);
        }
        if ("/events".equals(path)) {
            synchronized (events) {
                List<String> list = events.get(session);
                return list == null ? "" : join(list);
            }
        }
        if ("/mirror".equals(path)) {
            String key = core.mirror(session, !"stop".equals(query.get("action")),
                    query.containsKey("protocol") ? Integer.parseInt(query.get("protocol")) : 0, "127.0.0.1", query.get("name"), query.get("uid"));
            return key == null ? "refused" : key;
        }
        if ("/danmaku".equals(path)) {
            OutParameters cast = session == null ? null : CastSessionManager.getInstance().sessionMap.get(session);
            String text = query.get("text");
            if (cast == null || text == null) {
                return "no such cast";
            }
            DanmakuBean bean = new DanmakuBean();
            bean.uri = cast.urlID;
            bean.content = URLEncoder.encode(text, "UTF-8");
            bean.immShow = true;
            bean.fontColor = query.get("color");
            return PassManager.getInstance().receiveDanmaku(bean) ? "ok" : "refused";
        }
        if ("/code".equals(path)) {
            return core.matchHarassCode(query.get("value")) ? "ok" : "refused";
        }
        if ("/micro".equals(path)) {
            return core.dispatchMicro(query.get("event"), session, query.get("id"), query.get("login"), query.get("msg")) ? "ok" : "refused";
        }
        if ("/micro/pass".equals(path)) {
            return join(core.takeMicroPass(session));
        }
        if (session == null) {
            return null;
        }
        if ("/pause".equals(path) || "/resume".equals(path) || "/stop".equals(path)) {
            return core.controlOutside(session, path.substring(1), 0) || core.control(session, path.substring(1), 0) ? "ok" : "no such cast";
        }
        if ("/seek".equals(path) || "/volume".equals(path)) {
            String value = query.get("/seek".equals(path) ? "position" : "value");
            if (value == null) {
                return null;
            }
            return core.controlOutside(session, path.substring(1), Integer.parseInt(value)) || core.control(session, path.substring(1), Integer.parseInt(value)) ? "ok" : "no such cast";
        }
        return null;
    }

    private String play(Map<String, String> query) {
        String url = query.get("url");
        String type = query.get("type");
        if (url == null || url.isEmpty()) {
            return null;
        }
        OutParameters cast = new OutParameters();
        cast.castType = OutParameters.CAST_TYPE_URL;
        cast.mimeType = "audio".equals(type) ? OutParameters.MIME_TYPE_AUDIO
                : "photo".equals(type) ? OutParameters.MIME_TYPE_PHOTO : OutParameters.MIME_TYPE_VIDEO;
        cast.url = url;
        cast.mediaTitle = query.get("title");
        cast.sessionID = query.containsKey("session") ? query.get("session") : UUID.randomUUID().toString();
        cast.urlID = "";
        cast.sourceIp = "127.0.0.1";
        cast.sourceDeviceName = query.get("name");
        if (query.containsKey("position")) {
            cast.position = Double.parseDouble(query.get("position"));
        }
        return core.requestCast(query.get("uid"), cast) ? cast.getKey() : "refused";
    }

    private static String join(List<String> list) {
        StringBuilder out = new StringBuilder();
        for (String item : list) {
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(item);
        }
        return out.toString();
    }

    private void record(String key, String event) {
        SinkLog.i(TAG, "to phone: " + key + " " + event);
        synchronized (events) {
            List<String> list = events.get(key);
            if (list == null) {
                list = new ArrayList<>();
                events.put(key, list);
            }
            list.add(event);
        }
    }

    @Override
    public void complete(String key) {
        record(key, "complete");
    }

    @Override
    public void completeFromPlayList(String key) {
        record(key, "complete");
    }

    @Override
    public void stop(String key, boolean disconnect) {
        record(key, disconnect ? "stop disconnect" : "stop");
    }
}
