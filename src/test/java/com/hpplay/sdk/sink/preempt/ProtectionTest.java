/*
 * Drives the harass protection at level 4 through one device's history, step by step. A new phone
 * waits on a four-digit code prompt and is always allowed. A second phone is always rejected, then
 * refused outright with a blocked-user dialog. The allowed phone then casts again without a
 * prompt, and a third phone gets in by the code. Finally the device manager lists the phones and
 * forgets the rejected one on Reset. The two static helpers are shared with the other preempt
 * tests.
 */
package com.hpplay.sdk.sink.preempt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.TipActivity;
import com.hpplay.sdk.sink.business.view.PreemptBlackUserView;
import com.hpplay.sdk.sink.business.view.PreemptConnectDialog;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class ProtectionTest {
    private final Host host = new Host().grantPermissions();

    @Test
    public void newPhoneWaitsOnTheCodePromptAndTheChoiceDecides() {
        host.launch();
        ZenlerenCastImpl core = host.core();
        Config.getInstance().setHarassLocal(4);

        OutParameters a = cast("a");
        assertTrue(core.requestCast("phone-a", a));
        host.settle();
        // The first request is taken, yet nothing plays until the prompt in the TipActivity is
        // answered.
        assertNull(BusinessManager.getInstance().getPlayParameters());
        View prompt = host.top(TipActivity.class).getWindow().getDecorView();
        assertTrue(Host.Screens.find(prompt, PreemptConnectDialog.class).getCode().matches("\\d{4}"));
        click(host, prompt, "Allow");
        click(host, prompt, "Always allow");
        assertEquals(a.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());

        OutParameters b = cast("b");
        assertTrue(core.requestCast("phone-b", b));
        host.settle();
        // With a cast already playing, the next prompt is a Dialog shown on top of it instead of a
        // TipActivity.
        View over = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(host, over, "Reject");
        click(host, over, "Always reject");
        assertEquals(a.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());

        // After Always reject, the request itself returns false, and a dialog holding the
        // blocked-user view is shown.
        assertFalse(core.requestCast("phone-b", cast("b2")));
        host.settle();
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertNotNull(Host.Screens.find(blocked.getWindow().getDecorView(), PreemptBlackUserView.class));

        OutParameters again = cast("a2");
        // Phone a was always allowed, so its new cast plays after one settle with no prompt.
        assertTrue(core.requestCast("phone-a", again));
        host.settle();
        assertEquals(again.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());

        OutParameters c = cast("c");
        assertTrue(core.requestCast("phone-c", c));
        host.settle();
        String code = Host.Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PreemptConnectDialog.class).getCode();
        // The code read from the dialog is matched directly through the core instead of by
        // pressing a button.
        assertTrue(core.matchHarassCode(code));
        host.settle();
        assertEquals(c.getKey(), BusinessManager.getInstance().getPlayParameters().getKey());

        ZenlerenHelper.getInstance().openCastDeviceManager(101);
        host.settle();
        View manager = host.top(TipActivity.class).getWindow().getDecorView();
        // The device names come from sourceDeviceName, which is Phone plus the name passed to
        // cast().
        assertTrue(Host.Screens.texts(manager).containsAll(Arrays.asList("Phone a", "Phone b")));
        click(host, manager, "Reset");
        assertFalse(Host.Screens.texts(manager).contains("Phone b"));
    }

    /**
     * Builds a video URL cast from a name, which sets the URL path, the session id and the device
     * name. It also registers that URL with ShadowMediaPlayer as 60000 ms long with a 100 ms
     * preparation delay, so the shadow player can prepare it.
     */
    static OutParameters cast(String name) {
        OutParameters cast = new OutParameters();
        cast.castType = OutParameters.CAST_TYPE_URL;
        cast.mimeType = OutParameters.MIME_TYPE_VIDEO;
        cast.url = "http://127.0.0.1/" + name + ".mp4";
        cast.sessionID = name;
        cast.urlID = "";
        cast.sourceIp = "127.0.0.1";
        cast.sourceDeviceName = "Phone " + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cast.url), new ShadowMediaPlayer.MediaInfo(60000, 100));
        return cast;
    }

    /**
     * Fails with the label as the message when no visible button carries it. Otherwise it presses
     * the button through the host.
     */
    static void click(Host host, View root, String label) {
        Button button = button(root, label);
        assertNotNull(label, button);
        host.ok(button);
    }

    /**
     * Searches depth-first in child order and returns the first visible Button whose text equals
     * the label. An invisible group is skipped together with all its children, and null means
     * there was no match.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
