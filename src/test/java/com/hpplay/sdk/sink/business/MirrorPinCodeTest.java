/*
 * Starts three mirror sessions in turn with the float window place set to 0, 4 and 1, and looks
 * for the pin code text in the mirror tip view. It expects none for 0, a box in the lower-right
 * quarter for 4, and one in the upper-left quarter for 1. Each session is stopped through the
 * phone before the next, and the place is set before each start.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.business.view.MirrorTipView;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MirrorPinCodeTest {
    private final Host host = new Host().grantPermissions();

    @Test
    public void theCastCodeWindowShowsThePinInTheChosenCornerAndOffShowsNone() throws Exception {
        host.launch();
        ZenlerenCastImpl core = host.core();
        Config.getInstance().setFloatWindowPlace(0);
        MirrorCastTest.mirror(host, "m1", MirrorCastTest.SPS_720P);
        assertNull(Host.Screens.find(tip(), TextView.class, core.getPinCode()));
        // The stop request answers with the session name; settle lets the screen close before the
        // next start.
        assertEquals("m1", new Phone(host).send("/mirror?action=stop&session=m1"));
        host.settle();

        Config.getInstance().setFloatWindowPlace(4);
        MirrorCastTest.mirror(host, "m2", MirrorCastTest.SPS_720P);
        View box = (View) Host.Screens.find(tip(), TextView.class, core.getPinCode()).getParent();
        // Lower right: the box starts past half the tip view's width and ends inside it. For
        // example, a width of 1920 needs a left edge above 960 and a right edge below 1920.
        assertTrue(box.getLeft() > tip().getWidth() / 2 && box.getRight() < tip().getWidth());
        assertTrue(box.getTop() > tip().getHeight() / 2 && box.getBottom() < tip().getHeight());
        assertEquals("m2", new Phone(host).send("/mirror?action=stop&session=m2"));
        host.settle();

        Config.getInstance().setFloatWindowPlace(1);
        MirrorCastTest.mirror(host, "m3", MirrorCastTest.SPS_720P);
        box = (View) Host.Screens.find(tip(), TextView.class, core.getPinCode()).getParent();
        // Upper left keeps a margin from the edges: left and top are above 0, while right and
        // bottom stay short of half the width and height.
        assertTrue(box.getLeft() > 0 && box.getRight() < tip().getWidth() / 2);
        assertTrue(box.getTop() > 0 && box.getBottom() < tip().getHeight() / 2);
    }

    static MirrorTipView tip() {
        // Looked up on each call because the controller is fetched again for each running mirror.
        return BusinessManager.getInstance().getController().getMirrorTipView();
    }
}
