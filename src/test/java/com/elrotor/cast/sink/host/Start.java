package com.elrotor.cast.sink.host;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app under Robolectric as Android would, from its launcher activity, and
 * prints and screenshots each screen that opens (into target/start, or -Dstart.out=DIR). It takes
 * the TV remote's keys on standard input, one a line, until the input ends (-Dstart.once=true
 * shows its own demonstration instead: the main screen's menu, a video cast and the player menu).
 */
public class Start {

    /** The TV remote's keys, by the names they are given on standard input. */
    static final Map<String, Integer> KEYS = new LinkedHashMap<>();

    static {
        KEYS.put("menu", KeyEvent.KEYCODE_MENU);
        KEYS.put("up", KeyEvent.KEYCODE_DPAD_UP);
        KEYS.put("down", KeyEvent.KEYCODE_DPAD_DOWN);
        KEYS.put("left", KeyEvent.KEYCODE_DPAD_LEFT);
        KEYS.put("right", KeyEvent.KEYCODE_DPAD_RIGHT);
        KEYS.put("ok", KeyEvent.KEYCODE_DPAD_CENTER);
        KEYS.put("back", KeyEvent.KEYCODE_BACK);
    }

    /** What the input reader hands on when standard input ends. */
    private static final String END = new String("end of input");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(App.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * What a decoder would know of a cast source: one that answers can be played (as a
     * ten-minute stream), one that does not cannot be opened.
     */
    static ShadowMediaPlayer.MediaInfo probe(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            HttpURLConnection connection = (HttpURLConnection) new URL((String) field.get(source)).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2 ? new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 100) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = Host.TV)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() {
            File out = new File(System.getProperty("start.out", "target/start"));
            out.mkdirs();
            Host.Screens.folder = out;
            System.setProperty("elrotor.receiver.port", System.getProperty("elrotor.receiver.port", "52266"));
            ShadowMediaPlayer.setMediaInfoProvider(Start::probe);
            Host host = new Host().grantPermissions();
            host.cloud(new File(out, "cloud"), 2);
            Activity main = host.launch();
            Host.sleep(1000);
            host.settle();
            Host.Screens.show(main);
            if (!Boolean.getBoolean("start.once")) {
                keys(host);
                return;
            }
            host.key(KeyEvent.KEYCODE_MENU);
            System.out.println("== menu (MENU key)");
            Host.Screens.show(main);
            host.key(KeyEvent.KEYCODE_BACK);
            String video = "http://127.0.0.1/start.mp4";
            host.media(video, 60000);
            try {
                System.out.println("== a phone casts " + video + ": " + new Phone(host).cast(video, "video"));
            } catch (Exception e) {
                System.out.println("== cast failed: " + e);
            }
            host.advance(1000);
            Activity player = host.top();
            Host.Screens.show(player);
            host.key(KeyEvent.KEYCODE_MENU);
            System.out.println("== player menu (MENU key)");
            Host.Screens.show(player);
        }

        /**
         * The TV remote: each line of standard input names a key, which goes to the window in
         * front; each screen that opens or changes is shown. Phones' requests are served all the
         * while; the run ends when the input ends and the app has settled.
         */
        private static void keys(Host host) {
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        lines.add(line.trim());
                    }
                } catch (IOException e) {
                    System.out.println("== standard input failed: " + e);
                }
                lines.add(END);
            }, "remote");
            reader.setDaemon(true);
            reader.start();
            System.out.println("== running; keys " + KEYS.keySet() + " and dongle (plugs the cast dongle in), one a line on standard input; it ends when the input ends");
            long clock = System.currentTimeMillis();
            while (true) {
                // The app's clock runs as the wall clock does (a cast plays on, timers fire).
                long now = System.currentTimeMillis();
                host.advance(now - clock);
                clock = now;
                String line;
                try {
                    line = lines.poll(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                if (line == END) {
                    Host.sleep(1000);
                    host.settle();
                    Host.Screens.showChanged(host.front(), true);
                    return;
                }
                if (line == null) {
                    host.settle();
                    Host.Screens.showChanged(host.front(), false);
                    continue;
                }
                switch (line) {
                    case "":
                        break;
                    case "dongle":
                        Dongle.plug(host);
                        break;
                    default:
                        Integer key = KEYS.get(line);
                        if (key == null) {
                            System.out.println("== no key " + line + "; keys: " + KEYS.keySet());
                            break;
                        }
                        System.out.println("== key " + line);
                        host.key(key);
                }
                host.settle();
                Host.Screens.showChanged(host.front(), true);
            }
        }
    }
}
