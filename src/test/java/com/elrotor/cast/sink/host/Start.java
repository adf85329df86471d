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

import java.io.File;

/**
 * The start: runs the app under Robolectric as Android would, from its launcher activity, and
 * prints and screenshots each screen that opens (into target/start, or -Dstart.out=DIR).
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(App.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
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
            Host host = new Host().grantPermissions();
            Activity main = host.launch();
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
        }
    }
}
