/*
 * Checks that the developer page's cast-code float-window row opens a DeviceActivity choice page.
 * Picking a corner there must store a number in Config and update the value the row shows, which
 * is read with the cast settings test's value helper.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class DeveloperActivityTest {

    @Test
    public void castCodeRowsOpenTheirChoiceAndShowTheStoredValue() {
        Host host = new Host().grantPermissions();
        // Place 0 is what the row shows as Off, as the first assertion expects.
        Config.getInstance().setFloatWindowPlace(0);
        Activity page = Ui.menuRow(host, host.launch(), R.string.developer);
        String window = page.getString(R.string.castcode_float_window);
        assertEquals("Off", CastSettingActivityTest.value(page, window));

        Ui.click(host, page, window);
        Activity choice = host.top();
        assertTrue(choice instanceof DeviceActivity);
        assertTrue(Ui.texts(choice).contains("投屏码浮窗"));
        Ui.click(host, choice, "Bottom right");
        // Bottom right is stored as 4, the same place MirrorPinCodeTest sets to find the code box
        // in the lower-right quarter.
        assertEquals(4, Config.getInstance().getFloatWindowPlace());
        assertEquals("Bottom right", CastSettingActivityTest.value(page, window));
    }
}
