package com.elrotor.cast.sink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.setting.activity.CastSettingActivity;
import com.elrotor.cast.sink.store.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        int castSetting = 3;
        for (int i = 0; i < castSetting; i++) {
            host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.top() instanceof CastSettingActivity);
    }
}
