/*
 * Casts a video from a host name other than the loopback address the other cast tests use. It
 * expects a patch-ad report in the log while the video plays without an ad. After a stop from the
 * phone, it expects the player closed and the patch-ad request singleton cleared.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.business.ads.cloud.VideoPatchADRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class PatchAdCastTest {

    @Test
    public void videoFromOffTheLocalNetworkAsksForAPatchAdThenPlaysWithoutOne() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://media.example.com/film.mp4", 600000);
        Phone phone = new Phone(host);
        String key = phone.cast("http://media.example.com/film.mp4", "video");
        host.advance(500);
        assertTrue(BusinessManager.getInstance().getController().getVideoView().isPlaying());
        // The report is matched as a log prefix under the CloudReporter tag, and it carries the
        // cast's session key.
        assertTrue(logged("CloudReporter", "reportPatchAD video_patch " + key + " success true"));

        assertEquals("ok", phone.send("/stop?session=" + key));
        host.settle();
        assertNull(host.top(BusinessActivity.class));
        // The singleton sits in a private static field, so it is read by reflection. The test
        // expects it to be null once the cast has stopped.
        Field instance = VideoPatchADRequest.class.getDeclaredField("instance");
        instance.setAccessible(true);
        assertNull(instance.get(null));
    }

    /**
     * Does a prefix match over the captured log items of one tag. It returns false when that tag
     * logged nothing.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
