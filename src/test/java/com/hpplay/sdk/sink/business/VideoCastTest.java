/*
 * Plays a 4 second clip cast from the phone, sends a bullet comment and a volume from the phone,
 * and presses volume up. It then lets the clip run to its end and expects the player closed and a
 * complete event for the phone.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.danmaku.danmaku.model.BaseDanmaku;
import com.hpplay.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class VideoCastTest {

    @Test
    public void videoCastPlaysToItsEndAndThePhoneHearsOfIt() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://127.0.0.1/clip.mp4", 4000);
        String key = new Phone(host).cast("http://127.0.0.1/clip.mp4", "video");
        host.advance(500);
        assertEquals(true, BusinessManager.getInstance().getController().getVideoView().isPlaying());

        // The danmaku request must be acknowledged with ok before the view is searched.
        assertEquals("ok", new Phone(host).send("/danmaku?session=" + key + "&text=hello"));
        host.settle();
        DanmakuView comments = Host.Screens.find(host.top().getWindow().getDecorView(), DanmakuView.class);
        // The comment list is a private field of DanmakuView, so it is read by reflection. Its
        // first entry must carry the sent text.
        Field shown = DanmakuView.class.getDeclaredField("danmakus");
        shown.setAccessible(true);
        List<?> danmakus = (List<?>) shown.get(comments);
        assertEquals("hello", ((BaseDanmaku) danmakus.get(0)).text.toString());

        // The phone's volume sets the TV's; after a volume key the player plays at full level.
        assertEquals("ok", new Phone(host).send("/volume?session=" + key + "&value=50"));
        host.settle();
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        MediaPlayer player = (MediaPlayer) BusinessManager.getInstance().getController().getVideoView().getMediaPlayerObject();
        // Robolectric's shadow records the volume last set on the MediaPlayer. 1f means full level
        // on the left channel.
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

        // 4000 ms is the clip's length. The extra 3000 ms gives room for completion and for the
        // player to close.
        host.advance(4000 + 3000);
        assertNull(host.top(BusinessActivity.class));
        assertEquals("complete", new Phone(host).send("/events?session=" + key));
    }
}
