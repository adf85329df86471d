/*
 * Checks two seeks. The first is a forward seek from the remote on a playing video cast. The
 * second is a seek sent by the phone on an audio cast, checked through the time text on the audio
 * screen.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.business.player.AbsPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class SeekCastTest {

    @Test
    public void aSeekOnTheTvPlaysOnFromTheNewPlaceAndThePhoneSeeksAnAudioCast() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://127.0.0.1/long.mp4", 600000);
        new Phone(host).cast("http://127.0.0.1/long.mp4", "video");
        host.advance(5000);
        AbsPlayerView video = BusinessManager.getInstance().getController().getVideoView();
        int before = video.getCurrentPosition();
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.advance(3000);
        int after = video.getCurrentPosition();
        // Only 3000 ms of play passed, so a gap above 5000 ms needs the key's jump to add more
        // than 2000 ms. For example, 5000 -> 18000 passes.
        assertTrue(before + " -> " + after, after > before + 5000);
        host.advance(2000);
        assertTrue(video.isPlaying());
        assertTrue(video.getCurrentPosition() > after);

        host.media("http://127.0.0.1/song.mp3", 600000);
        Phone phone = new Phone(host);
        String key = phone.cast("http://127.0.0.1/song.mp3", "audio");
        host.advance(1000);
        assertEquals("ok", phone.send("/seek?session=" + key + "&position=300000"));
        host.advance(1000);
        // The second text on the front screen is taken as the position. 300000 ms is 5 minutes,
        // which shows as 05:0x during the first ten seconds after the seek.
        String time = Host.Screens.texts(host.top().getWindow().getDecorView()).get(1);
        assertTrue(time, time.startsWith("05:0"));
    }
}
