/*
 * Sets preempt mode to 1, so a second phone's cast raises a dialog while another cast plays.
 * Allowing it for now hands playback to the second phone. A later request from the first phone,
 * rejected once, leaves the second phone's cast playing.
 */
package com.hpplay.sdk.sink.preempt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class PreemptTest {
    private final Host host = new Host().grantPermissions();

    @Test
    public void secondPhoneAsksToTakeOverThePlayingCast() {
        host.launch();
        ZenlerenCastImpl core = host.core();
        Config.getInstance().setPreemptMode(1);

        // cast() also registers the URL with the media player shadow, so the player can prepare
        // it.
        OutParameters a = ProtectionTest.cast("a");
        assertTrue(core.requestCast("phone-a", a));
        host.settle();
        OutParameters b = ProtectionTest.cast("b");
        assertTrue(core.requestCast("phone-b", b));
        host.settle();
        // requestCast returned true, yet phone a still plays while the dialog is open.
        assertEquals(a.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());
        // The takeover question is a Dialog, not a TipActivity, so it is fetched as the shadow's
        // latest dialog.
        View over = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ProtectionTest.click(host, over, "Allow");
        ProtectionTest.click(host, over, "Allow for now");
        assertEquals(b.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());

        assertTrue(core.requestCast("phone-a", ProtectionTest.cast("a2")));
        host.settle();
        over = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ProtectionTest.click(host, over, "Reject");
        ProtectionTest.click(host, over, "Reject once");
        assertEquals(b.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());
    }
}
