/*
 * Checks how the sink lays out several casts at once, once the multi-screen count and the
 * multiple-cast count are set to 2. Casts go in either through the core's dispatchOutside or as
 * phone HTTP requests. Each accepted video becomes a VideoView tile inside one
 * MultipleCastPlayActivity, and casts beyond two add no tile and no separate play screen. Stopping
 * a tile removes it, and stopping the last one leaves no tile screen on top. A second cast from
 * the same uid replaces that phone's own tile.
 */
package com.elrotor.cast.sink.multiple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.elrotor.cast.sink.MultipleCastPlayActivity;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MultipleCastTest {

    @Test
    public void twoCastsOpenTwoTilesAndStopsRemoveThem() {
        Host host = new Host().grantPermissions();
        host.launch();
        ZenlerenCastImpl core = host.core();
        // These counts are set after the core exists and before any cast goes in, so both casts
        // below meet the two-tile setting.
        Config.getInstance().setMultiScreen(2);
        Config.getInstance().setFloatWindowPlace(1);
        ZenlerenHelper.getInstance().setMultipleCast(2);
        // cast() also registers each URL's media info, so the shadow player can prepare both
        // videos.
        OutParameters first = cast("s1", "http://127.0.0.1/one.mp4");
        OutParameters second = cast("s2", "http://127.0.0.1/two.mp4");

        assertTrue(core.dispatchOutside(first));
        assertTrue(core.dispatchOutside(second));
        host.settle();
        MultipleCastPlayActivity screen = host.top(MultipleCastPlayActivity.class);
        assertEquals(2, videoViews(screen.getWindow().getDecorView()).size());
        host.advance(500);
        // The pin label is checked only after host.advance(500); it must show the label followed
        // by the core's current pin code.
        assertTrue(Host.Screens.texts(screen.getWindow().getDecorView()).contains("投屏码 " + core.getPinCode()));
        assertTrue(core.controlOutside(first.getKey(), "seek", 4000));
        host.settle();
        // outsideState gives position then length: the seek to 4000 ms is reported back, and 60000
        // is the duration cast() registered for this URL.
        assertArrayEquals(new int[]{4000, 60000}, core.outsideState(first.getKey()));

        // Stopping one of two tiles shrinks the screen to one VideoView but keeps the activity
        // alive, as the next assertions check.
        assertTrue(core.controlOutside(first.getKey(), "stop", 0));
        host.settle();
        assertEquals(1, videoViews(screen.getWindow().getDecorView()).size());
        assertFalse(screen.isFinishing());
        assertTrue(core.controlOutside(second.getKey(), "stop", 0));
        host.settle();
        // With the second tile stopped too, no MultipleCastPlayActivity remains on top.
        assertNull(host.top(MultipleCastPlayActivity.class));
    }

    @Test
    public void eachPhonesCastBecomesATileUpToTheTileCount() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.core();
        Config.getInstance().setMultiScreen(2);
        ZenlerenHelper.getInstance().setMultipleCast(2);
        Phone phone = new Phone(host);
        // Three videos go in against a tile count of 2. Each URL is given a 60000 ms duration
        // first so the player can prepare it.
        for (String name : new String[]{"one", "two", "three"}) {
            host.media("http://127.0.0.1/" + name + ".mp4", 60000);
            phone.cast("http://127.0.0.1/" + name + ".mp4", "video");
        }
        MultipleCastPlayActivity screen = host.top(MultipleCastPlayActivity.class);
        assertEquals(2, videoViews(screen.getWindow().getDecorView()).size());
        assertEquals(2, host.activities.size()); // the main screen and the tiles, no play screen
    }

    @Test
    public void aPhonesNextVideoReplacesItsOwnTileAndKeepsTheOtherPhones() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        ZenlerenCastImpl core = host.core();
        Config.getInstance().setMultiScreen(2);
        ZenlerenHelper.getInstance().setMultipleCast(2);
        Phone phone = new Phone(host);
        for (String name : new String[]{"one", "two", "three"}) {
            host.media("http://127.0.0.1/" + name + ".mp4", 60000);
        }
        String first = phone.send("/play?type=video&title=clip&uid=A&url=http%3A%2F%2F127.0.0.1%2Fone.mp4");
        host.settle();
        String other = phone.send("/play?type=video&title=clip&uid=B&url=http%3A%2F%2F127.0.0.1%2Ftwo.mp4");
        host.settle();
        // Same uid A as the first request, with a new URL: this cast replaces A's earlier tile
        // instead of taking a third.
        String next = phone.send("/play?type=video&title=clip&uid=A&url=http%3A%2F%2F127.0.0.1%2Fthree.mp4");
        host.settle();

        MultipleCastPlayActivity screen = host.top(MultipleCastPlayActivity.class);
        assertEquals(2, videoViews(screen.getWindow().getDecorView()).size());
        assertNotNull(core.outsideState(other));
        assertNotNull(core.outsideState(next));
        // The replaced session no longer has any state, while B's session and A's new one both do.
        assertNull(core.outsideState(first));
        // Both remaining sessions are stopped through the phone so the test ends with no tiles
        // open.
        phone.send("/stop?session=" + other);
        phone.send("/stop?session=" + next);
        host.settle();
    }

    /**
     * Builds a URL video cast for the given session with an empty urlID. It also tells the shadow
     * media player that the URL lasts 60000 ms with no preparation delay. WeexCastTest reuses this
     * helper.
     */
    static OutParameters cast(String session, String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        OutParameters cast = new OutParameters();
        cast.castType = OutParameters.CAST_TYPE_URL;
        cast.mimeType = OutParameters.MIME_TYPE_VIDEO;
        cast.url = url;
        cast.sessionID = session;
        cast.urlID = "";
        return cast;
    }

    /**
     * Depth-first collection in child order. The children of a VideoView are not searched, and any
     * other non-group view yields an empty list.
     */
    private static List<VideoView> videoViews(View view) {
        List<VideoView> found = new ArrayList<>();
        if (view instanceof VideoView) {
            found.add((VideoView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(videoViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
