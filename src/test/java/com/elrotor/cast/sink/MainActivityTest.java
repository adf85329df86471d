/*
 * Launches the app on a TV screen through Host, which grants permissions, starts the launcher
 * activity and runs the main looper until quiet. The tests then drive the menu with remote keys
 * sent to the window in front. Each test builds its own Host, and each key call settles the app
 * both before and after the press.
 */
package com.elrotor.cast.sink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.setting.activity.CastSettingActivity;
import com.elrotor.cast.sink.store.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MainActivityTest {

    @Test
    public void mainScreenShowsNameAndNetworkAndMenuOpensItsScreens() {
        Host host = new Host().grantPermissions();
        MainActivity main = (MainActivity) host.launch();

        TextView name = main.findViewById(R.id.tvDevName);
        assertEquals(Config.getInstance().getDeviceName(), name.getText().toString());
        TextView network = main.findViewById(R.id.tvWifi);
        assertEquals(main.getString(R.string.mobile_network), network.getText().toString());

        host.key(KeyEvent.KEYCODE_MENU);
        ListView rows = main.findViewById(R.id.lvOption);
        assertNotNull(rows);
        assertEquals(7, rows.getAdapter().getCount());

        // Three DOWN presses take the focus from the first row to index 3, whose OK must open
        // CastSettingActivity.
        int castSetting = 3;
        for (int i = 0; i < castSetting; i++) {
            host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.top() instanceof CastSettingActivity);
    }

    @Test
    public void menuRowsShowTheirOwnTitleAndBackgroundAsFocusMoves() {
        Host host = new Host().grantPermissions();
        MainActivity main = (MainActivity) host.launch();
        host.key(KeyEvent.KEYCODE_MENU);
        ListView rows = main.findViewById(R.id.lvOption);
        int last = rows.getChildCount() - 1;
        // Checking the child count, not only the adapter's, makes sure all seven rows are laid
        // out, so child i shows adapter item i.
        assertEquals(7, rows.getChildCount());
        for (int i = 0; i <= last; i++) {
            int title = (Integer) rows.getAdapter().getItem(i);
            // The version update row carries a second text with the current version; each other
            // row shows its title alone.
            assertEquals(title == R.string.version_update ? Arrays.asList(main.getString(title), "当前版本V1.2.10")
                    : Collections.singletonList(main.getString(title)), Host.Screens.texts(rows.getChildAt(i)));
        }
        // Six DOWN presses reach the last row and one UP returns to index 5, so the focus has
        // passed through both edge rows and left them, which must then show their own top and
        // bottom backgrounds.
        for (int i = 0; i < last; i++) {
            host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.drawable.setting_item_top_bg, background(rows.getChildAt(0)));
        assertEquals(R.drawable.setting_item_unfoucs_bg, background(rows.getChildAt(1)));
        assertEquals(R.drawable.setting_item_foucs_bg, background(rows.getChildAt(last - 1)));
        assertEquals(R.drawable.setting_item_bottom_bg, background(rows.getChildAt(last)));
    }

    /**
     * Compares which drawable resource the background was created from, read from Robolectric's
     * shadow, rather than its pixels.
     */
    private static int background(View row) {
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }
}
