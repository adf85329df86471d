/*
 * Starts a mirror session through the receiver core and checks the mirror screen, its controller
 * and player. It then pushes an SPS frame and checks the size the controller reads from it and
 * that its timed work ticks. Finally it stops the session with a wrong key and then the right one.
 * The static mirror helper starts a session the way a phone does over HTTP and is shared by the
 * menu and pin-code tests.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.mirror.FrameBean;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MirrorCastTest {
    /** An H.264 sequence parameter set of a 1280x720 picture, as a phone's mirror stream starts. */
    static final byte[] SPS_720P = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f, (byte) 0xf4, 0x02,
            (byte) 0x80, 0x2d, (byte) 0xc8};

    @Test
    public void mirrorStartShowsTheMirrorScreenAndStopClosesIt() {
        Host host = new Host().grantPermissions();
        host.launch();
        ZenlerenCastImpl core = host.core();

        // true starts a session and returns its key; the same call with false stops it below.
        String key = core.mirror("m1", true, 0, "127.0.0.1", "Phone", null);
        host.settle();
        Activity screen = host.top(BusinessActivity.class);
        assertNotNull(screen);
        PlayController controller = BusinessManager.getInstance().getController();
        assertEquals(key, controller.getPlayInfo().getKey());
        // The tip view's parent is the controller itself, so the tip is laid over the picture.
        assertSame(controller, controller.getMirrorTipView().getParent());

        MirrorPlayer player = (MirrorPlayer) controller.getVideoView().getMediaPlayerObject();
        assertTrue(player.isPlaying());
        FrameBean frame = new FrameBean();
        frame.frame = SPS_720P;
        frame.pts = 40;
        // Pushing the SPS through the video view is what lets the controller read the picture size
        // checked below.
        controller.getVideoView().pushFrameData(0, frame);
        host.settle();
        assertEquals(1280, controller.videoWidth);
        assertEquals(720, controller.videoHeight);
        // Six seconds of app time let the controller's timed work run at least once, raising
        // tickCount.
        host.advance(6000);
        assertTrue(controller.tickCount > 0);

        // A stop with an unknown key returns null and leaves the session running; the real key
        // returns itself and closes the screen.
        assertNull(core.mirror("other", false, 0, "127.0.0.1", "Phone", null));
        assertEquals(key, core.mirror(key, false, 0, "127.0.0.1", "Phone", null));
        host.settle();
        assertTrue(screen.isDestroyed());
        assertNull(BusinessManager.getInstance().getController());
    }

    /**
     * A phone starts a mirror through the receiver and sends its stream's first frame (that
     * sequence parameter set); gives the mirror screen.
     */
    static Activity mirror(Host host, String session, byte[] sps) throws Exception {
        // The start request answers with the session name; any other answer fails here, before a
        // frame is pushed.
        assertEquals(session, new Phone(host).send("/mirror?action=start&name=Phone&session=" + session));
        host.settle();
        FrameBean frame = new FrameBean();
        frame.frame = sps;
        // The controller is fetched from the manager after the start settles, since the manager
        // holds none once a mirror stops.
        BusinessManager.getInstance().getController().getVideoView().pushFrameData(0, frame);
        host.settle();
        return host.top(BusinessActivity.class);
    }
}
