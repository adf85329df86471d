/*
 * Runs the repair screen ten times against a running receiver core and checks that each run
 * reports success and that the receiver still answers a phone request. It then points the receiver
 * port system property at a port held by a local ServerSocket and expects failure. Finally it
 * restores the property and checks that a repair succeeds again.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class RepairActivityTest {

    @Test
    public void repairBringsTheReceiverBackEachTimeOrReportsThePortTaken() throws Exception {
        Host host = new Host().grantPermissions();
        Activity main = host.launch();
        host.core();
        Phone phone = new Phone(host);
        String repaired = main.getString(R.string.already_fix_connect);
        for (int i = 0; i < 10; i++) {
            assertEquals(repaired, repair(host, main));
            // An empty reply to an events request for an unknown session shows that the receiver
            // answers again after the restart.
            assertEquals("", phone.send("/events?session=none"));
        }
        String port = System.getProperty("elrotor.receiver.port");
        // Port 0 lets the OS choose a free port, bound on loopback with a backlog of 1; keeping
        // the socket open holds the port while the repair tries it.
        try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("elrotor.receiver.port", String.valueOf(taken.getLocalPort()));
            assertEquals(main.getString(R.string.failed_fix_connect), repair(host, main));
        } finally {
            // The property is put back in finally, so a failed assertion does not leave the later
            // repair pointed at the taken port.
            System.setProperty("elrotor.receiver.port", port);
        }
        assertEquals(repaired, repair(host, main));
        assertEquals("", phone.send("/events?session=none"));
    }

    /** Opens the repair screen; what it shows once the restart answers. */
    private static String repair(Host host, Activity main) {
        Activity repair = host.start(new Intent(main, RepairActivity.class));
        // settle lets the restart run, so the result title is set before it is read.
        host.settle();
        String result = ((TextView) repair.findViewById(R.id.result_title)).getText().toString();
        // Moves the app clock 1500 ms on after reading, so delayed work the screen posted runs
        // before the next call.
        host.advance(1500);
        return result;
    }
}
