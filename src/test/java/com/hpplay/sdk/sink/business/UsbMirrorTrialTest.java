package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.elrotor.cast.sink.host.Host;
import com.hpplay.sdk.sink.mirror.FrameBean;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class UsbMirrorTrialTest {

    @Test
    public void unpaidUsbMirrorRunsOnTrialThenTheScreenClosesForThePurchaseTipWhichClosesWithItsDialog() {
        Host host = new Host().grantPermissions();
        host.launch();
        ZenlerenCastImpl core = host.core();

        core.mirror("usb1", true, 102, "127.0.0.1", "Phone");
        host.settle();
        Activity screen = host.top(BusinessActivity.class);
        MirrorCastTest.createSurfaces(screen.getWindow().getDecorView());
        host.settle();
        FrameBean frame = new FrameBean();
        frame.frame = MirrorCastTest.SPS_720P;
        BusinessManager.getInstance().getController().getVideoView().pushFrameData(0, frame);
        host.settle();
        // The trial countdown of three minutes runs on the mirror.
        assertTrue(Host.Screens.texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("[23]:[0-5][0-9]")));

        host.advance(181000);
        assertTrue(screen.isDestroyed());
        TipActivity tip = host.top(TipActivity.class);
        assertNotNull(tip);
        assertEquals(5, tip.getIntent().getIntExtra("type", -1));
        // BACK closes the purchase dialog; the tip, in front again, closes too.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(tip.isDestroyed());
    }
}
