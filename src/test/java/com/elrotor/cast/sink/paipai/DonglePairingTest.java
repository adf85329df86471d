/*
 * Plugs a dongle into a launched TV host and expects exactly one pairing record, carrying the
 * device uid and the channel id as appid. The success notice is logged from another thread, so the
 * test polls the Robolectric log through heard() before asserting. DongleUnansweredTest reuses
 * heard() to look for the flag -2 notice.
 */
package com.elrotor.cast.sink.paipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.host.Dongle;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.utils.ChannelUtil;
import com.elrotor.cast.sink.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class DonglePairingTest {

    @Test
    public void theDonglePluggedInPairsWithTheTv() {
        Host host = new Host().grantPermissions();
        host.launch();
        host.core();

        List<Map<String, String>> pairings = Dongle.plug(host).pairings();
        // the dongle's answer reaches the app on another thread: wait for it as the unanswered case does
        for (int i = 0; i < 50 && !heard("notify what: 1 flag: 1"); i++) {
            Host.sleep(100);
            host.settle();
        }

        assertEquals(1, pairings.size());
        // The uid is checked to be non-empty, so an empty uid on both sides cannot make the
        // equality below pass.
        assertFalse(DeviceUtils.getUid().isEmpty());
        assertEquals(DeviceUtils.getUid(), pairings.get(0).get("uid"));
        assertEquals(ChannelUtil.getSpecificChannelID(), pairings.get(0).get("appid"));
        assertTrue(heard("notify what: 1 flag: 1"));
    }

    /** Whether PairingManager logged that text. */
    static boolean heard(String text) {
        // Only entries under the tag elrotor-cast are searched, and the message must end with the
        // PairingManager marker plus the text. For example, "x:PairingManager:notify what: 1 flag:
        // 1" matches "notify what: 1 flag: 1".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("elrotor-cast")) {
            if (item.msg.endsWith(":PairingManager:" + text)) {
                return true;
            }
        }
        return false;
    }
}
