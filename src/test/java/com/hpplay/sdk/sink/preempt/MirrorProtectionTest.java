/*
 * Sets the local harass setting to 4, so a mirror start from an unknown phone waits on a prompt
 * before it plays. After Always allow, that phone's next mirror plays at once. A second phone's
 * mirror is prompted again and, when refused once, does not play.
 */
package com.hpplay.sdk.sink.preempt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MirrorProtectionTest {
    /**
     * This host is shared for the test. Each mirror runs on it in turn and is stopped and settled
     * before the next one starts.
     */
    private final Host host = new Host().grantPermissions();

    @Test
    public void aNewPhonesMirrorWaitsOnThePromptAsItsUrlCastDoes() throws Exception {
        host.launch();
        host.core();
        Config.getInstance().setHarassLocal(4);
        Phone phone = new Phone(host);

        // The name is URL-encoded, so the phone shows as Phone a. The answer must be the session
        // id.
        String key = phone.send("/mirror?action=start&name=Phone+a&uid=phone-a&session=m1");
        host.settle();
        assertEquals("m1", key);
        // There are no play parameters yet, because the mirror is held until the prompt is
        // answered.
        assertNull(BusinessManager.getInstance().getPlayParameters());
        View prompt = host.top(TipActivity.class).getWindow().getDecorView();
        // Each choice takes two clicks: a first button, then its option.
        ProtectionTest.click(host, prompt, "Allow");
        ProtectionTest.click(host, prompt, "Always allow");
        assertEquals("m1", BusinessManager.getInstance().getPlayParameters().getKey());
        assertEquals("m1", phone.send("/mirror?action=stop&session=m1"));
        host.settle();

        // The phone is on the allowed list now: its next mirror plays at once; another phone's
        // mirror asks again and a refused one does not play.
        phone.send("/mirror?action=start&name=Phone+a&uid=phone-a&session=m2");
        host.settle();
        assertEquals("m2", BusinessManager.getInstance().getPlayParameters().getKey());
        assertEquals("m2", phone.send("/mirror?action=stop&session=m2"));
        host.settle();
        phone.send("/mirror?action=start&name=Phone+b&uid=phone-b&session=m3");
        host.settle();
        prompt = host.top(TipActivity.class).getWindow().getDecorView();
        ProtectionTest.click(host, prompt, "Reject");
        ProtectionTest.click(host, prompt, "Reject once");
        assertNull(BusinessManager.getInstance().getPlayParameters());
    }
}
