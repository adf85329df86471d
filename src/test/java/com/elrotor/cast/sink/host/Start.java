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

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The start: runs the app under Robolectric as Android would, from its launcher activity, and
 * prints and screenshots each screen that opens (into target/start, or -Dstart.out=DIR), until it
 * is stopped (-Dstart.once=true stops after the main screen and its menu).
 */
public class Start {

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
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            host.settle();
            System.out.println("== menu (MENU key)");
            Host.Screens.show(main);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            host.settle();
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
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            host.settle();
            System.out.println("== player menu (MENU key)");
            Host.Screens.show(player);
            if (Boolean.getBoolean("start.once")) {
                return;
            }
            System.out.println("== running; each screen that opens is printed; stop with Ctrl-C");
            while (true) {
                host.settle();
                Host.sleep(200);
            }
        }
    }
}
