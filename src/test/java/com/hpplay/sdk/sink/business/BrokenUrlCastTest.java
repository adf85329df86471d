/*
 * Casts a URL from a simulated phone after the host's media setup registers it with -1. The test
 * then advances the clock three seconds and checks that the play error toast was shown and that no
 * BusinessActivity remains.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.util.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class BrokenUrlCastTest {

    @Test
    public void aUrlThatCannotBePlayedIsToldAndClosed() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://127.0.0.1/broken.mp4", -1);
        new Phone(host).cast("http://127.0.0.1/broken.mp4", "video");
        // Three seconds of app time let the failure surface and the screen close before the
        // assertions.
        host.advance(3000);
        assertEquals(Resource.getString("video_play_error"), ShadowToast.getTextOfLatestToast());
        assertNull(host.top(BusinessActivity.class));
    }
}
