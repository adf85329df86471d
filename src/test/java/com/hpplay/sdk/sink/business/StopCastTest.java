/*
 * Casts a video, stops it from the phone, and expects the player activity gone and the session's
 * events to read stop disconnect.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class StopCastTest {

    @Test
    public void stopFromThePhoneClosesThePlayer() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://127.0.0.1/long.mp4", 600000);
        Phone phone = new Phone(host);
        String key = phone.cast("http://127.0.0.1/long.mp4", "video");
        host.advance(500);
        // Playing is checked first, so the stop is known to end a running cast.
        assertTrue(BusinessManager.getInstance().getController().getVideoView().isPlaying());

        assertEquals("ok", phone.send("/stop?session=" + key));
        host.settle();
        assertNull(host.top(BusinessActivity.class));
        // The events answer must match this string exactly, so any extra or missing event fails
        // the test.
        assertEquals("stop disconnect", phone.send("/events?session=" + key));
    }
}
