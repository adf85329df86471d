/*
 * An empty app key must stop the server from starting: the server info stays null, the pin text is
 * empty and the QR code is hidden.
 */
package com.elrotor.cast.sink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.elrotor.cast.sink.MainActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class EmptyKeyTest {

    @Test
    public void aStartWithAnEmptyKeyReachesNoOnStartAndShowsNoCode() throws Exception {
        // The static field is overwritten through reflection before the Host is built, so the
        // launch below already reads the new value.
        Field key = ZenlerenHelper.class.getDeclaredField("APP_KEY");
        key.setAccessible(true);
        // The receiver is null because the field is static; setAccessible(true) above lifts the
        // language access check.
        key.set(null, "");
        Host host = new Host().grantPermissions();
        MainActivity main = (MainActivity) host.launch();

        assertNull(ZenlerenHelper.getInstance().getServerInfo());
        assertEquals("", ((TextView) main.findViewById(R.id.tvPinCode)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ivQrCode).getVisibility());
    }
}
