/*
 * Mirrors twice from a phone, first with the show-FPS setting off and then with it on, and pushes
 * video frames straight into the video view. It expects the decode-stats line in the tip view only
 * while the setting is on.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.mirror.FrameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MirrorStatsTest {
    /**
     * One host serves the whole test, so the first mirror is stopped and settled before the second
     * one starts.
     */
    private final Host host = new Host().grantPermissions();

    @Test
    public void showFpsShowsTheMirrorsDecodeStats() throws Exception {
        host.launch();
        host.core();
        Config.getInstance().setMirrorShowFps(false);
        MirrorCastTest.mirror(host, "m1", MirrorCastTest.SPS_720P);
        stream(3);
        // With the setting off, no text may look like a stats line. This pattern also allows a
        // negative last field.
        assertFalse(Host.Screens.texts(MirrorPinCodeTest.tip()).stream().anyMatch(t -> t.matches("\\d+/\\d+/\\d+K/-?\\d+K")));
        assertEquals("m1", new Phone(host).send("/mirror?action=stop&session=m1"));
        host.settle();

        Config.getInstance().setMirrorShowFps(true);
        MirrorCastTest.mirror(host, "m2", MirrorCastTest.SPS_720P);
        stream(3);
        // Frames a second / dropped / stream kB a second / received kB a second.
        assertTrue(Host.Screens.texts(MirrorPinCodeTest.tip()).stream().anyMatch(t -> t.matches("[1-9]\\d*/\\d+/\\d+K/-?\\d+K")));
    }

    /** The phone sends 30 frames a second for that many seconds. */
    private void stream(int seconds) {
        for (int s = 0; s < seconds; s++) {
            for (int i = 0; i < 30; i++) {
                FrameBean frame = new FrameBean();
                frame.frame = MirrorCastTest.SPS_720P;
                // Timestamps step 33 ms within each second and restart at the next whole second.
                // For s = 1, the 30 frames run 1000, 1033 and so on up to 1957.
                frame.pts = s * 1000 + i * 33;
                BusinessManager.getInstance().getController().getVideoView().pushFrameData(0, frame);
            }
            host.advance(1000);
        }
    }
}
