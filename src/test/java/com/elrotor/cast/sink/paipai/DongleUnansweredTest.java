package com.elrotor.cast.sink.paipai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.host.Dongle;
import com.elrotor.cast.sink.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/** Apart from DonglePairingTest: PairingManager keeps its USB detector in statics, one JVM each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class DongleUnansweredTest {

    @Test
    public void aDongleThatDoesNotAnswerLeavesTheTvUnpaired() throws Exception {
        // the dongle's web server is not up: nothing listens at its address
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("elrotor.dongle.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        Host host = new Host().grantPermissions();
        host.launch();
        host.core();

        Dongle.attach(host);
        for (int i = 0; i < 50 && !DonglePairingTest.heard("notify what: 1 flag: -2"); i++) {
            Host.sleep(100);
            host.settle();
        }

        assertTrue(DonglePairingTest.heard("notify what: 1 flag: -2"));
        assertFalse(DonglePairingTest.heard("notify what: 1 flag: 1"));
    }
}
