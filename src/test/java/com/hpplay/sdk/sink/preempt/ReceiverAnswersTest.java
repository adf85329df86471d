/*
 * Talks to the receiver's HTTP port directly. A mirror start whose protocol is not a number gets a
 * 400. A video play from an unknown phone waits on the code prompt: a wrong code is answered
 * refused and the right one ok, after which the cast plays.
 */
package com.hpplay.sdk.sink.preempt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.TipActivity;
import com.hpplay.sdk.sink.business.view.PreemptConnectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class ReceiverAnswersTest {

    @Test
    public void phoneHearsWhetherItsCodeMatchedAndABadNumberIsABadRequest() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.core();
        Config.getInstance().setHarassLocal(4);
        Phone phone = new Phone(host);
        // The port comes from the elrotor.receiver.port system property. getResponseCode is what
        // sends the request.
        HttpURLConnection bad = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("elrotor.receiver.port")
                + "/mirror?action=start&protocol=abc").openConnection();
        assertEquals(400, bad.getResponseCode());

        host.media("http://127.0.0.1/d.mp4", 60000);
        String key = phone.send("/play?type=video&uid=phone-d&url=http://127.0.0.1/d.mp4");
        host.settle();
        String code = Host.Screens.find(host.top(TipActivity.class).getWindow().getDecorView(), PreemptConnectDialog.class).getCode();
        // Appending 9 makes a code that cannot equal the one shown, so the answer is refused and
        // nothing plays.
        assertEquals("refused", phone.send("/code?value=" + code + "9"));
        host.settle();
        assertNull(BusinessManager.getInstance().getPlayParameters());
        assertEquals("ok", phone.send("/code?value=" + code));
        host.settle();
        // The key from the play answer belongs to the cast that plays once the right code is sent.
        assertEquals(key, BusinessManager.getInstance().getPlayParameters().getKey());
    }
}
