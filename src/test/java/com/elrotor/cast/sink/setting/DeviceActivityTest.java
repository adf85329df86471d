/*
 * Starts DeviceActivity directly by intent, where an integer type extra selects which choice page
 * it shows. The tests check that a choice is written to both Config and Preference, that the
 * restore-defaults page puts several settings back, and that recreation leaves one fragment.
 * host.launch() runs first in each test so the app is up before open builds and starts the intent.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.store.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class DeviceActivityTest {

    private final Host host = new Host().grantPermissions();

    @Test
    public void aChoiceIsStoredAndShownAsCurrentWhenThePageOpensAgain() {
        host.launch();
        // Type 14 gives the page whose options set the mirror decoder, as the assertions below
        // show.
        Activity page = open(14);
        Ui.click(host, page, "Compatible decoder");
        // Choosing an option finishes the page, so the second open below makes a fresh instance
        // that must read the stored value.
        assertTrue(page.isFinishing());
        assertEquals(3, Config.getInstance().getMirrorDecoder());
        // The value is also checked in Preference, so the choice must be persisted and not only
        // held in Config.
        assertEquals(3, Preference.getInstance().getMirrorDecoder());

        Activity again = open(14);
        // The current option is shown as the current-label string joined directly to the option
        // name with no separator, while the other options, such as Auto, stay listed.
        assertTrue(Ui.texts(again).contains(again.getString(R.string.current) + "Compatible decoder"));
        assertTrue(Ui.texts(again).contains("Auto"));
    }

    @Test
    public void restoreDefaultsPutsTheSettingsBack() {
        host.launch();
        Config config = Config.getInstance();
        // Each value is moved off its default first, so the reset below shows up as a change; a
        // value already at its default would pass without any reset.
        config.setMirrorDecoder(3);
        config.setIphoneCast(0);
        config.setVideoSurface(1);
        config.setHarassLocal(4);

        // Type 7 gives the restore-defaults confirmation page, whose OK button resets the
        // settings, shows a success toast and finishes the page.
        Activity page = open(7);
        Ui.click(host, page, page.getString(R.string.ok));
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Preference.DEFAULT_MIRROR_DECODER, config.getMirrorDecoder());
        assertEquals(Preference.DEFAULT_IPHONE_CAST, config.getIphoneCast());
        assertEquals(Preference.DEFAULT_VIDEO_SURFACE, config.getVideoSurface());
        assertEquals(Preference.DEFAULT_HARASS_LOCAL, config.getHarassLocal());
        // Reopening the decoder page checks that the reset value is also shown as current, not
        // just stored.
        Activity decoder = open(14);
        assertTrue(Ui.texts(decoder).contains(decoder.getString(R.string.current) + "Auto"));
    }

    @Test
    public void theNamePageShowsOneNameListAfterItIsRecreated() {
        host.launch();
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class,
                new Intent(host.app, DeviceActivity.class).putExtra("type", 1)).setup();
        // After recreate exactly one fragment must be present, so the page must not add a second
        // one on top of the one restored from saved state.
        controller.recreate();
        DeviceActivity page = controller.get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        assertTrue(Ui.texts(page).contains(page.getString(R.string.choose_tv_name)));
    }

    private Activity open(int type) {
        return host.start(new Intent(host.app, DeviceActivity.class).putExtra("type", type));
    }
}
