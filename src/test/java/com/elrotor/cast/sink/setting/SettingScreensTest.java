/*
 * Covers settings screens started directly by intent: SettingActivity's rows and recreation, the
 * mirror source row, and the ProtectionActivity rows driven by remote keys and a tap. Each test
 * launches the app first, seeds Config, acts through Ui clicks or host key events, and checks both
 * the stored Config value and the text the screen shows.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The screens no menu row reaches, each started by intent. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class SettingScreensTest {

    private final Host host = new Host().grantPermissions();

    @Test
    public void settingActivityRowOpensItsChoiceAndShowsTheNewStatus() {
        host.launch();
        // An iPhone cast value of 1 is shown as opened, as the first assertion expects; choosing
        // Off below stores 0.
        Config.getInstance().setIphoneCast(1);
        Activity page = host.start(new Intent(host.app, SettingActivity.class));
        String helper = page.getString(R.string.setting_airplay_helper);
        assertEquals(page.getString(R.string.item_is_opened), CastSettingActivityTest.value(page, helper));

        Ui.click(host, page, helper);
        // The helper row opens a DeviceActivity choice page on top of the settings page.
        Activity choice = host.top();
        assertTrue(choice instanceof DeviceActivity);
        Ui.click(host, choice, "Off");
        assertEquals(0, Config.getInstance().getIphoneCast());
        // The settings page is read after the choice page closes, so its row must have been
        // refreshed with the new status.
        assertEquals(page.getString(R.string.item_is_closed), CastSettingActivityTest.value(page, helper));
    }

    @Test
    public void settingActivityShowsOneListAfterItIsRecreated() {
        host.launch();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.recreate();
        SettingActivity page = controller.get();
        // One fragment after recreate means the settings list was not added again on top of the
        // restored one.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void renameRowShowsTheNewName() {
        host.launch();
        Activity page = host.start(new Intent(host.app, SettingActivity.class));
        Ui.click(host, page, page.getString(R.string.setting_define_name));
        // host.top() is the page the rename row opened; clicking the Main TV text picks that name.
        Ui.click(host, host.top(), "Main TV");
        // The row's description is the description string followed directly by the new name.
        assertTrue(Ui.texts(page).contains(page.getString(R.string.setting_define_name_des) + "Main TV"));
    }

    @Test
    public void mirrorSettingRowOpensItsChoice() {
        host.launch();
        // Mirror source 0 is shown as Off on the choice page, and choosing On stores 1.
        Config.getInstance().setMirrorSource(0);
        Activity page = host.start(new Intent(host.app, MirrorSettingActivity.class));
        Ui.click(host, page, page.getString(R.string.setting_mirror_from));
        Activity choice = host.top();
        assertTrue(Ui.texts(choice).contains(page.getString(R.string.current) + "Off"));
        Ui.click(host, choice, "On");
        assertEquals(1, Config.getInstance().getMirrorSource());
    }

    @Test
    public void protectionRowsToggleWithTheRemote() {
        host.launch();
        // With the cloud value at 4 and the local value at 0, the two rows start in opposite
        // states, so one press on each flips both the other way.
        Config.getInstance().setHarassCloud(4);
        Config.getInstance().setHarassLocal(0);
        Activity page = host.start(new Intent(host.app, ProtectionActivity.class));

        // LEFT on the focused WAN row and RIGHT on the LAN row each toggle that row: cloud goes
        // from 4 to 0 and local from 0 to 4.
        press(page.findViewById(R.id.ll_protection_mode_wan), KeyEvent.KEYCODE_DPAD_LEFT);
        press(page.findViewById(R.id.ll_protection_mode_lan), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, Config.getInstance().getHarassCloud());
        assertEquals(4, Config.getInstance().getHarassLocal());
        // This relies on a fixed text order on the page: texts 2 and 3 are the WAN row's prompt
        // title and state, now close, and texts 6 and 7 are the LAN row's, now open.
        assertEquals(Arrays.asList("Anti-harassment prompt", page.getString(R.string.close)), Ui.texts(page).subList(2, 4));
        assertEquals(Arrays.asList("Anti-harassment prompt", page.getString(R.string.open)), Ui.texts(page).subList(6, 8));
    }

    @Test
    public void wanArrowsShowAndATapTogglesTheWanRow() {
        host.launch();
        Config.getInstance().setHarassCloud(4);
        Activity page = host.start(new Intent(host.app, ProtectionActivity.class));
        View right = page.findViewById(R.id.iv_protection_arrow_right_wan);
        // With the cloud value at 4, the WAN row's right arrow is visible.
        assertEquals(View.VISIBLE, right.getVisibility());

        // A click on the arrow toggles the row just as a key press does: cloud goes to 0 and the
        // row's text reads close.
        right.performClick();
        assertEquals(0, Config.getInstance().getHarassCloud());
        assertEquals(page.getString(R.string.close), ((TextView) page.findViewById(R.id.tv_protection_mode_wan)).getText().toString());
    }

    private void press(View row, int key) {
        // Focus is moved first because the key event goes to whichever view holds focus.
        host.focus(row);
        host.key(key);
    }
}
