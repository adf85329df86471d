/*
 * Launches the main screen and checks that the cast server is up: the pin has the form "123 456",
 * the QR code shows, the progress row is hidden and serviceStatus is 1. It then picks a new device
 * name on the names page and expects it both on the main screen and in the server info. Finally it
 * opens the repair page and expects the already-fixed title with the server still at status 1.
 */
package com.elrotor.cast.sink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotor.cast.sink.MainActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.setting.DeviceActivity;
import com.elrotor.cast.sink.setting.RepairActivity;
import com.elrotor.cast.sink.setting.view.ChooseDeviceNameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class CastServerTest {

    @Test
    public void serverStartsWithTheAppThenTakesANewNameAndARepair() {
        Host host = new Host().grantPermissions();
        MainActivity main = (MainActivity) host.launch();

        String pin = ((TextView) main.findViewById(R.id.tvPinCode)).getText().toString();
        // The pin is passed as the failure message, so a mismatch shows the actual text.
        assertTrue(pin, pin.matches("\\d{3} \\d{3}"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivQrCode).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llProcess).getVisibility());
        assertEquals(1, ZenlerenHelper.getInstance().getServerInfo().serviceStatus);

        // The extra type 1 asks DeviceActivity for its name-choosing view, which firstName
        // searches next.
        DeviceActivity names = (DeviceActivity) host.start(new Intent(main, DeviceActivity.class).putExtra("type", 1));
        host.settle();
        TextView choice = firstName(names.findViewById(R.id.f_choose_name_view));
        String chosen = choice.getText().toString();
        host.ok(choice);
        // The rename is awaited with a short real sleep before settling; the main screen and the
        // server info are both checked afterwards.
        Host.sleep(200);
        host.settle();
        assertEquals(chosen, ((TextView) main.findViewById(R.id.tvDevName)).getText().toString());
        assertEquals(chosen, ZenlerenHelper.getInstance().getServerInfo().deviceName);

        RepairActivity repair = (RepairActivity) host.start(new Intent(main, RepairActivity.class));
        host.settle();
        assertEquals(main.getString(R.string.already_fix_connect),
                ((TextView) repair.findViewById(R.id.result_title)).getText().toString());
        assertEquals(1, ZenlerenHelper.getInstance().getServerInfo().serviceStatus);
    }

    /**
     * Returns the first clickable TextView with non-empty text in depth-first child order, or null
     * when the subtree has none.
     */
    private static TextView firstName(View view) {
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstName(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
