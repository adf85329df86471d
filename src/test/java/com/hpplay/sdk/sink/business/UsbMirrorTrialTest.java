/*
 * Starts a mirror session with protocol 102 and pushes one frame. It then checks the trial
 * countdown and the failed purchase attempt. It also checks that the screen closes once the trial
 * runs out and that the tip which follows closes with BACK.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.mirror.FrameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class UsbMirrorTrialTest {

    @Test
    public void unpaidUsbMirrorRunsOnTrialThenTheScreenClosesForThePurchaseTipWhichClosesWithItsDialog() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.core();

        assertEquals("usb1", new Phone(host).send("/mirror?action=start&protocol=102&session=usb1"));
        host.settle();
        Activity screen = host.top(BusinessActivity.class);
        FrameBean frame = new FrameBean();
        frame.frame = MirrorCastTest.SPS_720P;
        // A single frame carrying the SPS is pushed, with no timestamp set, before the screen
        // texts are read.
        BusinessManager.getInstance().getController().getVideoView().pushFrameData(0, frame);
        host.settle();
        // The trial countdown of three minutes runs on the mirror, with its label and button.
        List<String> texts = Host.Screens.texts(screen.getWindow().getDecorView());
        // Any minutes:seconds reading from 2:00 to 3:59 passes, so a countdown just started from
        // three minutes matches.
        assertTrue(texts.stream().anyMatch(t -> t.matches("[23]:[0-5][0-9]")));
        assertTrue(texts.contains("Trial time left:"));
        assertTrue(texts.contains("Press OK to buy"));
        // OK asks for the purchase, which cannot be had here.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("The purchase could not be opened", ShadowToast.getTextOfLatestToast());

        // 181000 ms is three minutes plus one second, which is past the end of the trial.
        host.advance(181000);
        assertTrue(screen.isDestroyed());
        TipActivity tip = host.top(TipActivity.class);
        assertNotNull(tip);
        // The tip activity must have been started with a type extra of 5. The -1 is only the
        // default returned when the extra is missing.
        assertEquals(5, tip.getIntent().getIntExtra("type", -1));
        // BACK closes the purchase dialog; the tip, in front again, closes too.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(tip.isDestroyed());
    }
}
