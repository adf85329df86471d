/*
 * Casts a clip, opens the player menu with MENU and walks it with the D-pad, checking which item
 * has focus. It then reports a problem through a local cloud server twice: once while the server
 * runs, and once after it is stopped. The sent feedback is read back from the server's folder.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elrotor.cast.cloud.CloudServer;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class PlayerMenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theMenuOpensOnItsChosenSectionWalksItsSectionsAndReportsAProblem() throws Exception {
        Host host = new Host().grantPermissions();
        // The server is rooted in the rule's temporary folder, which JUnit creates fresh for each
        // test.
        CloudServer cloud = host.cloud(folder.getRoot(), 0);
        host.launch();
        host.media("http://127.0.0.1/clip.mp4", 60000);
        new Phone(host).cast("http://127.0.0.1/clip.mp4", "video");
        host.advance(1000);
        Activity screen = host.top(BusinessActivity.class);
        key(host, screen, KeyEvent.KEYCODE_MENU);
        // No episodes: the player section is chosen. Above it, the audio track section has no
        // tracks to offer: UP passes it by to the speeds.
        assertEquals("Auto", focused(screen));
        key(host, screen, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("1.0倍", focused(screen));
        // Two DOWN presses from the speed row pass back over Auto and land on the report item.
        key(host, screen, KeyEvent.KEYCODE_DPAD_DOWN);
        key(host, screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Report a problem", focused(screen));

        key(host, screen, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(host, screen, "Feedback sent");
        // The first feedback file must hold exactly the body menu=1, read as UTF-8.
        assertEquals("menu=1", new String(Files.readAllBytes(cloud.feedback()[0].toPath()), "UTF-8"));

        // A speed chosen rebuilds the menu; the problem is then reported again from the new one.
        key(host, screen, KeyEvent.KEYCODE_DPAD_UP);
        key(host, screen, KeyEvent.KEYCODE_DPAD_UP);
        key(host, screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("1.25倍", focused(screen));
        key(host, screen, KeyEvent.KEYCODE_DPAD_CENTER);
        key(host, screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Report a problem", focused(screen));

        // With the server stopped, the same report must fail, and the menu must say so.
        cloud.stop();
        key(host, screen, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(host, screen, "Feedback could not be sent");
    }

    /**
     * Polls up to 100 times at 50 ms, settling the host between tries. On failure, the assertion
     * message lists every text on the screen.
     */
    private static void waitFor(Host host, Activity screen, String text) {
        for (int i = 0; i < 100 && !texts(screen).contains(text); i++) {
            Host.sleep(50);
            host.settle();
        }
        assertTrue(texts(screen).toString(), texts(screen).contains(text));
    }

    private static List<String> texts(Activity screen) {
        return Host.Screens.texts(screen.getWindow().getDecorView());
    }

    private static String focused(Activity screen) {
        // The focused view must be a TextView, or the cast throws.
        return String.valueOf(((TextView) screen.getWindow().getDecorView().findFocus()).getText());
    }

    /**
     * Keys go through the host rather than through the activity passed in.
     */
    private static void key(Host host, Activity screen, int code) {
        host.key(code);
    }
}
